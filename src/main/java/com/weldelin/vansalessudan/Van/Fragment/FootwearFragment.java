/*
 * Shows one footwear product passed in through the fragment arguments and lets the user add a
 * chosen number of its pieces, in one unit, to the local Realm cart. setProduct fills the photo
 * slider, labels, price and the unit spinner from comma-separated unit and stock strings. Picking
 * a unit fills the quantity spinner up to that unit's stock. Proceed validates both spinners;
 * agents then save straight to the cart, while other users first fetch item codes from the server
 * through getproductsqr and save them with each row. Both save paths read fields set by setProduct
 * and by the unit listener, then replace fl_container with ItemsGroupviewFragment.
 */
package com.weldelin.vansalessudan.Van.Fragment;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.weldelin.vansalesuganda.Activity.MainActivity;
import com.weldelin.vansalessudan.Interface.APIinterface;
import com.weldelin.vansalesuganda.Interface.ApiClient;
import com.weldelin.vansalesuganda.Pojo.Barcodedetails;
import com.weldelin.vansalesuganda.Pojo.Barcodemain;
import com.weldelin.vansalesuganda.Pojo.ProductList;
import com.weldelin.vansalessudan.R;
import com.weldelin.vansalesuganda.Realm.RealmController;
import com.weldelin.vansalessudan.RealmPojo.ProductListRealm;
import com.weldelin.vansalesuganda.Van.Adapter.SliderAdapterExample;
import com.weldelin.vansalesuganda.Van.DataBase.DBManager;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.smarteist.autoimageslider.SliderView;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FootwearFragment extends Fragment implements View.OnClickListener {
    private Button btnProceed;
    /**
     * initialise reads this once to hide the left arrow when it is 1; each option in the gender
     * bottom sheet sets it back to 1.
     */
    public int position = 1;
    private SliderView imageSlider;
    private ImageView iv_menu, iv_left_arrow, iv_right_arrow, iv_love;
    private int totalSize = 0;
    private SharedPreferences prefs;
    private String userType = "";
    private String type = "";
    private TextView txt_description, txt_price;
    private ProgressDialog pDialog;
    private Double itemQuantity = 0.0;
    private ProductList dataDetails;
    private String customerId = "";
    private String userId;
    private APIinterface apiClient;
    private Double count;
    /**
     * Photo URLs for the slider; setProduct clears and rebuilds the list, so it holds only the
     * current product's non-blank photos.
     */
    private ArrayList<String> Images = new ArrayList<>();
    private String previousState = "";
    private SliderAdapterExample slideradapter;
    private TextView txtItem, txtItem_two;
    private Spinner spUnit, spQuanity;
    /**
     * Index 0 is always the "Select Unit" placeholder, while stockList has no placeholder, so the
     * stock for unitList entry i sits at stockList index i - 1.
     */
    ArrayList<String> unitList = new ArrayList<>();
    ArrayList<String> stockList = new ArrayList<>();
    /**
     * Stock count, as text, for the unit last picked in the unit spinner; the save methods parse
     * it as the upper limit of cart rows for that unit.
     */
    private String selectedStock = "";
    /**
     * Starts as 0.0 from itemQuantity at construction; setProduct overwrites it with the product's
     * price.
     */
    private Double priceval = itemQuantity;
    private String normalWareType = "";
    /**
     * Copied from the product in setProduct; artno and footwearType, together with the chosen
     * unit, are the key for cart queries, and all of them are written into each new cart row.
     */
    private String artno, footwearType, colorval, photo, price, sizeval;
    private DBManager dbManager;
    private ArrayList<String> readData;
    private File scannedfile;
    /**
     * Realm instance from RealmController, set in initialise and used for every cart query and
     * write in this fragment.
     */
    private Realm RealmObj;
    /**
     * cart_items_full holds the cart rows that match the current art number, type and unit;
     * cart__all_items holds every cart row and is used only for the header totals.
     */
    private RealmResults<ProductListRealm> cart_items_full, cart__all_items;
    private ProductListRealm cart_items;
    private String selectedStore = "";


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initialise must run before setProduct because setProduct writes into the views, slider
        // and unit spinner that initialise looks up.
        View view = inflater.inflate(R.layout.fragment_footwear, container, false);
        initialise(view);
        if (getArguments() != null) {
            type = getArguments().getString("type");
            normalWareType = getArguments().getString("normalWareType");
            selectedStore=getArguments().getString("selectedStore");
            // The product arrives as a Serializable; without arguments no product is shown and the
            // spinners stay without adapters.
            dataDetails = (ProductList) getArguments().getSerializable("dataDetails");
            setProduct(dataDetails);
        }
        // Opened here and closed in onDestroyView, so the DBManager is open for exactly as long as
        // the view exists.
        dbManager.open();
        setuplisteners();
        // The listener is attached after setProduct has set the unit adapter; any callback for
        // position 0, the placeholder, is ignored, so the quantity spinner stays empty until a
        // real unit is chosen.
        spUnit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position != 0) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add("Select Quantity");

                    // stock entries line up with the units after the "Select Unit" placeholder
                    selectedStock = stockList.get(position - 1);
                    // The stock string must be a whole number; for example stock "3" gives the
                    // list Select Quantity, 1, 2, 3, and stock "0" leaves only the placeholder.
                    int stockVal = Integer.parseInt(selectedStock);
                    for (int i = 1; i <= stockVal; i++) {
                        list.add(String.valueOf(i));
                    }

                    // A fresh adapter is built on each unit change, which resets the quantity
                    // selection to the placeholder.
                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, list);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spQuanity.setAdapter(dataAdapter);

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        return view;
    }

    /** The database opened with the view is closed with it. */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dbManager.close();
    }

    /**
     * Clears the old images and detaches the slider adapter first, so showing another product
     * never mixes in the earlier product's photos.
     */
    private void setProduct(ProductList dataDetails) {
        totalSize = 0;
        Images.clear();
        imageSlider.setSliderAdapter(null);
        // Blank photo fields are skipped; for example photos "a", "" and "c" give a slider with
        // two images.
        if (!"".equals(dataDetails.getPhoto1())) {
            Images.add(dataDetails.getPhoto1());
        }
        if (!"".equals(dataDetails.getPhoto2())) {
            Images.add(dataDetails.getPhoto2());
        }
        if (!"".equals(dataDetails.getPhoto3())) {
            Images.add(dataDetails.getPhoto3());
        }
        slideradapter = new SliderAdapterExample(getActivity(), Images);
        imageSlider.setSliderAdapter(slideradapter);

        txtItem.setText("ART NO " + dataDetails.getArtNo());
        txtItem_two.setText("Color - " + dataDetails.getColor() + ", Size - " + dataDetails.getSize());
        unitList = new ArrayList<>();
        stockList = new ArrayList<>();
        unitList.add("Select Unit");
        // A unit string such as "6,12" yields Select Unit, 6, 12; an empty string leaves only the
        // placeholder, which onClick then rejects.
        if (dataDetails.getUnit().length() > 0) {
            if (dataDetails.getUnit().contains(",")) {
                String[] splitNumber = dataDetails.getUnit().split(",");
                for (int i = 0; i < splitNumber.length; i++) {
                    unitList.add(splitNumber[i]);
                }

            } else {
                unitList.add(dataDetails.getUnit());
            }
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, unitList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spUnit.setAdapter(dataAdapter);

        // Stock is split the same way and in the same order as units, for example units "6,12"
        // with stock "5,3" means unit 12 has stock "3".
        if (dataDetails.getStock().length() > 0) {

            if (dataDetails.getStock().contains(",")) {
                String[] splitNumber = dataDetails.getStock().split(",");
                stockList = new ArrayList<>(Arrays.asList(splitNumber));
            } else {
                stockList.add(dataDetails.getStock());
            }
        }

        // DecimalFormat "##.##" shows at most two decimals and drops trailing zeros, so a price of
        // 150.0 shows as "150" and 99.456 as "99.46".
        Double price1 = Double.parseDouble(dataDetails.getPrice());
        txt_price.setText("" + new DecimalFormat("##.##").format(price1));
        artno = dataDetails.getArtNo();
        footwearType = dataDetails.getType();
        colorval = dataDetails.getColor();
        // price keeps the Double's text form, so a product price of "150" is stored here as
        // "150.0"; the save methods parse this string back.
        priceval = Double.valueOf(dataDetails.getPrice());
        price = String.valueOf(priceval);

        photo = dataDetails.getPhoto1();
        sizeval = dataDetails.getSize();
    }


    private void setuplisteners() {
        btnProceed.setOnClickListener(this);

    }

    /**
     * Looks up views, creates the local database helper, the Retrofit API service and the
     * preferences, and picks the user id used in server requests.
     */
    private void initialise(View view) {
        btnProceed = view.findViewById(R.id.BtnProceed);
        imageSlider = view.findViewById(R.id.imageSlider);
        txtItem = view.findViewById(R.id.txtItem);
        txtItem_two = view.findViewById(R.id.txtItem_two);
        iv_menu = view.findViewById(R.id.iv_menu);
        iv_left_arrow = view.findViewById(R.id.iv_left_arrow);
        iv_right_arrow = view.findViewById(R.id.iv_right_arrow);
        txt_price = view.findViewById(R.id.txt_price);
        iv_love = view.findViewById(R.id.iv_love);
        txt_description = view.findViewById(R.id.txt_description);

        dbManager = new DBManager(getActivity());
        apiClient = ApiClient.getClient().create(APIinterface.class);
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        userType = prefs.getString("usertype", null);
        customerId = prefs.getString("customerid", null);
        RealmObj = RealmController.with(this).getRealm();
        // Agents are recognised by the "agent" user type, compared ignoring case; they use the
        // shop id when it is non-empty and otherwise the to_id value.
        if (userType.equalsIgnoreCase("agent")) {

            String shopId = prefs.getString("shopwanid", "");
            String toId = prefs.getString("to_id", "");
            if (!"".equals(shopId)) {
                userId = shopId;
            } else {
                userId = toId;
            }
        } else {
            userId = prefs.getString("userid", null);
        }

        // Sums the price text of every cart row for the header, for example rows priced "300.0"
        // and "150.0" give amount 450.0 and count 2; the casts require the host activity to be
        // MainActivity.
        cart__all_items = RealmObj.where(ProductListRealm.class).findAll();
        if (cart__all_items.size() > 0) {
            Double total = 0.0;
            for (int i = 0; i < cart__all_items.size(); i++) {
                Double totalprice=  Double.valueOf(cart__all_items.get(i).getPrice());
                total=total+totalprice;
            }
            ((MainActivity) getActivity()).setAmount(""+total);
            ((MainActivity) getActivity()).setCartCount("" +cart__all_items.size());
        } else {
            ((MainActivity) getActivity()).setAmount("0.0");
            ((MainActivity) getActivity()).setCartCount("0");
        }
        if (position == 1) {
            iv_left_arrow.setVisibility(View.INVISIBLE);
        } else {
            iv_left_arrow.setVisibility(View.VISIBLE);

        }
        // The spinners are looked up last; setProduct and the unit listener in onCreateView rely
        // on them being set by the time initialise returns.
        spUnit = view.findViewById(R.id.spUnit);
        spQuanity = view.findViewById(R.id.spQuanity);
    }

    /**
     * Only the Proceed button is registered with this listener.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.BtnProceed:

                // The checks run in order: no unit, placeholder unit, no quantity, placeholder
                // quantity; the first one that fails shows its message and nothing is saved.
                if (spQuanity != null && spUnit != null) {
                    if(spUnit.getSelectedItem()==null)
                    {
                        Toast.makeText(getActivity(), "Please select Unit", Toast.LENGTH_SHORT).show();
                    }
                    else if(spUnit.getSelectedItem().equals("Select Unit"))
                    {
                        Toast.makeText(getActivity(), "Please select Unit", Toast.LENGTH_SHORT).show();
                    }
                    else if(spQuanity.getSelectedItem()==null)
                    {
                        Toast.makeText(getActivity(), "Please select Quantity", Toast.LENGTH_SHORT).show();
                    }
                    else if(spQuanity.getSelectedItem().equals("Select Quantity")){
                        Toast.makeText(getActivity(), "Please select Quantity", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        // remove the "vkc" directory on external storage
                        try {
                            File sdCard = Environment.getExternalStorageDirectory();
                            File dir = new File(sdCard, "vkc");
                            if (dir.exists()) {
                                FileUtils.deleteDirectory(dir);
                            }
                        } catch (Exception io) {

                        }
                        // Agents add rows without a server call and with empty item codes;
                        // everyone else goes through the server for item codes first.
                        if (userType.equalsIgnoreCase("agent")) {
                            saveAgentDataDb();
                        } else {
                            getBarcodenumber();
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), "Please select Quantity & Unit", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Collects the item codes already in the cart for this art number, type and unit, then
     * requests item codes for the chosen quantity and saves the reply through saveDataDb.
     */
    public void getBarcodenumber() {
        cart_items_full = RealmObj.where(ProductListRealm.class)
                .equalTo("artNo",artno)
                .equalTo("type",footwearType)
                .equalTo("unit",spUnit.getSelectedItem().toString())
                .findAll();
        String cartitemsCode="";
        if(cart_items_full!=null)
        {
            for(int i=0;i<cart_items_full.size();i++)
            {
                // Codes are joined with commas, for example rows with codes A1 and A2 give
                // "A1,A2,", and the trailing comma is removed next; with no matching rows the
                // string stays empty.
                cartitemsCode = cartitemsCode+cart_items_full.get(i).getItem_code()+",";
            }
            if (cartitemsCode != null && cartitemsCode.length() > 0 && cartitemsCode.charAt(cartitemsCode.length() - 1) == ',') {
                cartitemsCode = cartitemsCode.substring(0, cartitemsCode.length() - 1);

            }
        }

        System.out.println("cartitemsCode.....rrr.."+cartitemsCode);
        System.out.println("artno.....rrr.."+artno);
        System.out.println("spUnit.getSelectedItem().toString()....rrr..."+spUnit.getSelectedItem().toString());
        System.out.println("spQuanity.getSelectedItem().toString()..rrr....."+spQuanity.getSelectedItem().toString());
        System.out.println("userId.....rrr.."+userId);
        System.out.println("artno.....rrr.."+artno);
        System.out.println("type.....rrr.."+type);
        System.out.println("colorval.....rrr.."+colorval);
        System.out.println("sizeval.....rrr.."+sizeval);

        // The dialog shown here is dismissed in both callbacks.
        showProgressDialog();
        // The request sends the type argument given to the fragment, while the cart query above
        // filters on the product's own type.
        apiClient.getproductsqr(userId, artno, type, spUnit.getSelectedItem().toString(), spQuanity.getSelectedItem().toString(),cartitemsCode
                ).enqueue(new Callback<Barcodemain>() {
                    @Override
                    public void onResponse(Call<Barcodemain> call, Response<Barcodemain> response) {
                        dismissProgressDialog();
                        // A reply is used only when the HTTP call succeeded and the body's status
                        // is true; any other reply shows "Invalid Customer". The activity check
                        // keeps a reply that arrives after detach from touching the cart or UI.
                        if (response.isSuccessful() && response.body().getStatus()) {
                            if (getActivity() != null) {
                                saveDataDb(response.body().getData());
                            }
                        } else {
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "Invalid Customer", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Barcodemain> call, Throwable t) {
                        // A network failure only closes the dialog; no message is shown.
                        dismissProgressDialog();
                    }
                });

    }


    /**
     * Adds one cart row per selected piece, each with the server's item code at the same index, so
     * the reply must hold at least as many entries as the chosen quantity.
     */
    private void saveDataDb(List<Barcodedetails> barcodedetails) {
        cart_items_full = RealmObj.where(ProductListRealm.class)
                .equalTo("artNo",artno)
                .equalTo("type",footwearType)
                .equalTo("unit",spUnit.getSelectedItem().toString())
                .findAll();

        // When rows for this art number, type and unit already exist, existing rows plus the new
        // quantity must not exceed the unit's stock; for example 2 rows, quantity 2 and stock 3
        // gives 4 > 3, so "Stock Unavailable" is shown and nothing is added.
        if (cart_items_full!=null&&cart_items_full.size()>0) {

            int categoryquantity = Integer.parseInt(spQuanity.getSelectedItem().toString());
            int unit = Integer.parseInt(spUnit.getSelectedItem().toString());
            // Integer division; for example unit 12 with price "150.0" gives 2 and a row price of
            // 300.0, while unit 8 gives 1 and 150.0. Each row stores this figure as its price with
            // quantity "1".
            int itemtotal = unit / 6;
            System.out.println("itemtotal" + itemtotal);
            System.out.println("price" + priceval);
            Double subtotalamt = Double.parseDouble(price) * itemtotal;
            System.out.println("itemtotal" + subtotalamt);
            int stockValue = Integer.parseInt(selectedStock);
            if (cart_items_full.size() + categoryquantity <= stockValue) {

                for (int i = 0; i < categoryquantity; i++) {
                    // Each row gets its own transaction; the new id is the largest uniqueD plus
                    // one, or 1 when the cart is empty, so it must be read inside the transaction
                    // before createObject.
                    RealmObj.beginTransaction();
                    Number currentIdNum = RealmObj.where(ProductListRealm.class).max("uniqueD");
                    int nextId;
                    if (currentIdNum == null) {
                        nextId = 1;
                    } else {
                        nextId = currentIdNum.intValue() + 1;
                    }
                    ProductListRealm cart_items = RealmObj.createObject(ProductListRealm.class, nextId);
                    cart_items.setArtNo(artno);
                    cart_items.setColor(colorval);
                    cart_items.setType(footwearType);
                    cart_items.setPrice("" + subtotalamt);
                    cart_items.setImage(photo);
                    cart_items.setSize(sizeval);
                    cart_items.setUnit(String.valueOf(unit));
                    cart_items.setItem_code(barcodedetails.get(i).getItemCode());
                    cart_items.setQuantyity("1");
                    RealmObj.commitTransaction();
                }
                // Opens the grouped cart view with the same type and normalWareType this fragment
                // received; the back stack entry "cart" lets Back return here.
                ItemsGroupviewFragment itemsGroupviewFragment = new ItemsGroupviewFragment();
                Bundle args = new Bundle();
                args.putString("type", type);
                args.putString("normalWareType", normalWareType);
                itemsGroupviewFragment.setArguments(args);
                FragmentTransaction fragmentTransition = getFragmentManager().beginTransaction();
                fragmentTransition.replace(R.id.fl_container, itemsGroupviewFragment);
                fragmentTransition.addToBackStack("cart");
                fragmentTransition.commit();
            } else {
                Toast.makeText(getActivity(), "Stock Unavailable", Toast.LENGTH_SHORT).show();
            }

        }
        else {

            // Without existing rows there is no stock check here; the quantity spinner only offers
            // values from 1 up to the selected unit's stock.
            int categoryquantity = Integer.parseInt(spQuanity.getSelectedItem().toString());
            int unit = Integer.parseInt(spUnit.getSelectedItem().toString());
            int itemtotal = unit / 6;
            System.out.println("itemtotal" + itemtotal);
            System.out.println("price" + priceval);
            Double subtotalamt = Double.parseDouble(price) * itemtotal;
            System.out.println("itemtotal" + subtotalamt);
            for (int i = 0; i < categoryquantity; i++) {
                int stocks = Integer.parseInt(selectedStock);
                RealmObj.beginTransaction();
                Number currentIdNum = RealmObj.where(ProductListRealm.class).max("uniqueD");
                int nextId;
                if (currentIdNum == null) {
                    nextId = 1;
                } else {
                    nextId = currentIdNum.intValue() + 1;
                }
                ProductListRealm cart_items = RealmObj.createObject(ProductListRealm.class, nextId);
                cart_items.setArtNo(artno);
                cart_items.setColor(colorval);
                cart_items.setType(footwearType);
                cart_items.setPrice("" + subtotalamt);
                cart_items.setImage(photo);
                cart_items.setUnit(String.valueOf(unit));
                cart_items.setItem_code(barcodedetails.get(i).getItemCode());
                cart_items.setSize(sizeval);
                cart_items.setQuantyity("1");
                RealmObj.commitTransaction();
            }
            ItemsGroupviewFragment itemsGroupviewFragment = new ItemsGroupviewFragment();
            Bundle args = new Bundle();
            args.putString("type", type);
            args.putString("normalWareType", normalWareType);
            itemsGroupviewFragment.setArguments(args);
            FragmentTransaction fragmentTransition = getFragmentManager().beginTransaction();
            fragmentTransition.replace(R.id.fl_container, itemsGroupviewFragment);
            fragmentTransition.addToBackStack("cart");
            fragmentTransition.commit();
        }
    }

    /**
     * Agent version of saveDataDb: the same stock check, price calculation, id assignment and
     * navigation, but every row gets an empty item code because no server call is made.
     */
    private void saveAgentDataDb() {
        cart_items_full = RealmObj.where(ProductListRealm.class)
                .equalTo("artNo",artno)
                .equalTo("type",footwearType)
                .equalTo("unit",spUnit.getSelectedItem().toString())
                .findAll();

        if (cart_items_full!=null&&cart_items_full.size()>0) {

            int categoryquantity = Integer.parseInt(spQuanity.getSelectedItem().toString());
            int unit = Integer.parseInt(spUnit.getSelectedItem().toString());
            // Same integer division as in saveDataDb; for example unit 6 with price "200.0" gives
            // 1 and a row price of 200.0.
            int itemtotal = unit / 6;
            System.out.println("itemtotal" + itemtotal);
            System.out.println("price" + priceval);
            Double subtotalamt = Double.parseDouble(price) * itemtotal;
            System.out.println("itemtotal" + subtotalamt);
            int stockValue = Integer.parseInt(selectedStock);
            // For example 1 existing row, quantity 3 and stock 3 gives 4 > 3, so the toast is
            // shown and no rows are added.
            if (cart_items_full.size() + categoryquantity <= stockValue) {

                for (int i = 0; i < categoryquantity; i++) {
                    RealmObj.beginTransaction();
                    Number currentIdNum = RealmObj.where(ProductListRealm.class).max("uniqueD");
                    int nextId;
                    if (currentIdNum == null) {
                        nextId = 1;
                    } else {
                        nextId = currentIdNum.intValue() + 1;
                    }
                    ProductListRealm cart_items = RealmObj.createObject(ProductListRealm.class, nextId);
                    cart_items.setArtNo(artno);
                    cart_items.setColor(colorval);
                    cart_items.setType(footwearType);
                    cart_items.setPrice("" + subtotalamt);
                    cart_items.setImage(photo);
                    cart_items.setSize(sizeval);
                    cart_items.setUnit(String.valueOf(unit));
                    cart_items.setItem_code("");
                    cart_items.setQuantyity("1");
                    RealmObj.commitTransaction();
                }
                ItemsGroupviewFragment itemsGroupviewFragment = new ItemsGroupviewFragment();
                Bundle args = new Bundle();
                args.putString("type", type);
                args.putString("normalWareType", normalWareType);
                itemsGroupviewFragment.setArguments(args);
                FragmentTransaction fragmentTransition = getFragmentManager().beginTransaction();
                fragmentTransition.replace(R.id.fl_container, itemsGroupviewFragment);
                fragmentTransition.addToBackStack("cart");
                fragmentTransition.commit();
            } else {
                Toast.makeText(getActivity(), "Stock Unavailable", Toast.LENGTH_SHORT).show();
            }

        }
        else {

            // No existing rows for this key, so all selected pieces are added without comparing
            // against the stock count.
            int categoryquantity = Integer.parseInt(spQuanity.getSelectedItem().toString());
            int unit = Integer.parseInt(spUnit.getSelectedItem().toString());
            int itemtotal = unit / 6;
            System.out.println("itemtotal" + itemtotal);
            System.out.println("price" + priceval);
            Double subtotalamt = Double.parseDouble(price) * itemtotal;
            System.out.println("itemtotal" + subtotalamt);
            for (int i = 0; i < categoryquantity; i++) {
                int stocks = Integer.parseInt(selectedStock);
                RealmObj.beginTransaction();
                Number currentIdNum = RealmObj.where(ProductListRealm.class).max("uniqueD");
                int nextId;
                if (currentIdNum == null) {
                    nextId = 1;
                } else {
                    nextId = currentIdNum.intValue() + 1;
                }
                ProductListRealm cart_items = RealmObj.createObject(ProductListRealm.class, nextId);
                cart_items.setArtNo(artno);
                cart_items.setColor(colorval);
                cart_items.setType(footwearType);
                cart_items.setPrice("" + subtotalamt);
                cart_items.setImage(photo);
                cart_items.setUnit(String.valueOf(unit));
                cart_items.setItem_code("");
                cart_items.setSize(sizeval);
                cart_items.setQuantyity("1");
                RealmObj.commitTransaction();
            }
            ItemsGroupviewFragment itemsGroupviewFragment = new ItemsGroupviewFragment();
            Bundle args = new Bundle();
            args.putString("type", type);
            args.putString("normalWareType", normalWareType);
            itemsGroupviewFragment.setArguments(args);
            FragmentTransaction fragmentTransition = getFragmentManager().beginTransaction();
            fragmentTransition.replace(R.id.fl_container, itemsGroupviewFragment);
            fragmentTransition.addToBackStack("cart");
            fragmentTransition.commit();
        }
    }

    /**
     * Shows a bottom sheet with Gents, Ladies and Kids options; each one sets type, resets
     * position to 1 and closes the sheet without reloading the product.
     */
    private void getBottomMenu() {
        final BottomSheetDialog taskDialog = new BottomSheetDialog(getActivity());
        View bottomSheet = getLayoutInflater().inflate(R.layout.popup_gender, null);
        taskDialog.setContentView(bottomSheet);
        LinearLayout llmen = bottomSheet.findViewById(R.id.llGents);
        LinearLayout llwomen = bottomSheet.findViewById(R.id.llLadies);
        LinearLayout llkids = bottomSheet.findViewById(R.id.llKids);

        llmen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "Gents";
                position = 1;
                taskDialog.dismiss();
            }
        });
        llwomen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "Ladies";
                position = 1;
                taskDialog.dismiss();
            }
        });

        llkids.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "Kids";
                position = 1;
                taskDialog.dismiss();
            }
        });
        taskDialog.show();
    }

    /**
     * The dialog is created once and reused on later calls; it can be cancelled by the user, and
     * any error while showing it is only printed.
     */
    private void showProgressDialog() {
        try {
            if (pDialog == null) {
                pDialog = new ProgressDialog(getActivity());
                pDialog.setMessage("Loading. Please wait...");
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(true);
            }
            pDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses only when the dialog exists and is showing, so calling this twice or before
     * showProgressDialog does nothing.
     */
    private void dismissProgressDialog() {
        try {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
