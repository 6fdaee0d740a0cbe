/*
 * Shows one footwear product (photo slider, art number, colour, size, price) and lets the user
 * pick a unit and a quantity, then adds that many single-unit rows to the local Realm cart before
 * opening ItemsGroupviewFragment. onCreateView wires the views in initialise, fills the unit and
 * stock lists in setProduct, then ties the unit spinner to the quantity spinner. On Proceed,
 * agents go straight to saveAgentDataDb, which stores rows with empty item codes. Other users go
 * through getBarcodenumber, which asks the server for item codes and passes them to saveDataDb.
 * Fields set in setProduct (artno, footwearType, colorval, sizeval, price, photo) and
 * selectedStock, set by the spinner listener, are shared by all the save paths.
 */
package com.weldelin.vansalesuganda.Van.Fragment;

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

import androidx.fragment.app.Fragment;

import com.weldelin.vansalesuganda.Activity.MainActivity;
import com.weldelin.vansalesuganda.Interface.APIinterface;
import com.weldelin.vansalesuganda.Interface.ApiClient;
import com.weldelin.vansalesuganda.Pojo.Barcodedetails;
import com.weldelin.vansalesuganda.Pojo.Barcodemain;
import com.weldelin.vansalesuganda.Pojo.ProductList;
import com.weldelin.vansalesuganda.R;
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

    private ProductList dataDetails;
    private Button btnProceed;
    private DBManager dbManager;
    private SharedPreferences prefs;
    private APIinterface apiClient;
    private SliderView imageSlider;
    private SliderAdapterExample slideradapter;
    private TextView txtItem,txtItem_two,txt_price,txt_description;
    private ImageView iv_menu,iv_left_arrow,iv_right_arrow,iv_love;
    /**
     * Page index that only decides whether the left arrow is hidden in initialise; getBottomMenu
     * resets it to 1.
     */
    public int position = 1;
    private int totalSize = 0;
    private Spinner spUnit,spQuanity;
    private String type = "";
    private Double itemQuantity = Double.valueOf(0);
    private Realm RealmObj;
    private RealmResults<ProductListRealm> cart_items_full;
    private RealmResults<ProductListRealm> cart__all_items;
    private String customerId = "";
    private ArrayList<String> Images = new ArrayList<>();
    private ProductListRealm cart_items;
    private ArrayList<String> readData;
    private File scannedfile;
    private ProgressDialog pDialog;

    /**
     * Product attributes copied from the ProductList in setProduct; the Realm queries and new cart
     * rows are built from these, not from dataDetails.
     */
    private String footwearType,photo,colorval,sizeval,price,artno;
    private Double count;
    private String previousState = "";
    /**
     * unitList and stockList are parallel: entry i of stockList is the stock for unit entry i+1,
     * because unitList starts with the "Select Unit" placeholder.
     */
    ArrayList<String> unitList = new ArrayList<>();
    ArrayList<String> stockList = new ArrayList<>();
    /**
     * Stock text for the chosen unit, set by the unit spinner listener and parsed as the upper
     * limit in the save methods.
     */
    private String selectedStock = "";
    /**
     * Starts at 0.0 through itemQuantity and holds the numeric price once setProduct has run.
     */
    private Double priceval = itemQuantity;
    private String normalWareType = "";
    private String userId;
    private String userType = "";
    private String selectedStore = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initialise must run before setProduct, because setProduct writes into the slider, text
        // views and spUnit found there.
        View view = inflater.inflate(R.layout.fragment_footwear, container, false);
        initialise(view);
        if (getArguments() != null) {
            type = getArguments().getString("type");
            normalWareType = getArguments().getString("normalWareType");
            selectedStore = getArguments().getString("selectedStore");
            // The product arrives serialized in the arguments; every screen that opens this one
            // hands it in.
            dataDetails=(ProductList)getArguments().getSerializable("dataDetails");
            setProduct(dataDetails);
        }
        // Opened here and closed in onDestroyView, so each created view gets its own open/close
        // pair.
        dbManager.open();
        setuplisteners();

        // Picking a unit rebuilds the quantity choices as 1..stock for that unit. For example,
        // unit "6,12" with stock "4,2": choosing "12" (spinner index 2) reads stockList[1] = "2",
        // giving "Select Quantity", "1", "2".
        spUnit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position1, long id) {
                // Index 0 is the "Select Unit" placeholder; it leaves the quantity spinner as it
                // is.
                if (position1 != 0) {
                    ArrayList<String> qntyList = new ArrayList<>();
                    qntyList.add("Select Quantity");
                    selectedStock = stockList.get(position1 - 1);
                    // The stock text must be a whole number here, or parseInt throws.
                    int maxCount = Integer.parseInt(selectedStock);
                    for (int i = 1; i <= maxCount; i++) {
                        qntyList.add(String.valueOf(i));
                    }
                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, qntyList);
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
     * Resets and fills the display and the unit and stock lists from one product, so it can be
     * called again for another product without leftovers.
     */
    private void setProduct(ProductList dataDetails) {
        totalSize = 0;
        Images.clear();
        // The old adapter is removed before the photo list is rebuilt, so the slider never shows a
        // list that is changing under it.
        imageSlider.setSliderAdapter(null);
        // Empty photo strings are skipped, so the slider shows one to three images.
        if (!"".equals(dataDetails.getPhoto1()))
            Images.add(dataDetails.getPhoto1());
        if (!"".equals(dataDetails.getPhoto2()))
            Images.add(dataDetails.getPhoto2());
        if (!"".equals(dataDetails.getPhoto3()))
            Images.add(dataDetails.getPhoto3());

        slideradapter = new SliderAdapterExample(getActivity(), Images);
        imageSlider.setSliderAdapter(slideradapter);

        txtItem.setText("ART NO " + dataDetails.getArtNo());
        txtItem_two.setText("Color - " + dataDetails.getColor() + ", Size - " + dataDetails.getSize());
        unitList = new ArrayList<>();
        stockList = new ArrayList<>();
        unitList.add("Select Unit");
        // A comma-separated unit string becomes one spinner entry per part; an empty string leaves
        // only the placeholder.
        if (dataDetails.getUnit().length() > 0) {
            if (dataDetails.getUnit().contains(",")) {
                String[] unit = dataDetails.getUnit().split(",");
                for (int i = 0; i < unit.length; i++) {
                    unitList.add(unit[i]);
                }
            } else {
                unitList.add(dataDetails.getUnit());
            }
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, unitList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spUnit.setAdapter(dataAdapter);
        // Stock is split the same way as units, keeping the two lists aligned by position for the
        // spinner listener.
        if (dataDetails.getStock().length() > 0) {
            if (dataDetails.getStock().contains(",")) {
                String[] stock = dataDetails.getStock().split(",");
                stockList = new ArrayList<String>(Arrays.asList(stock));
            } else {
                stockList.add(dataDetails.getStock());
            }
        }
        Double val=Double.valueOf(dataDetails.getPrice());
        // The "##.##" pattern drops trailing zeros and keeps at most two decimals, e.g. 150.0
        // shows as "150" and 12.5 as "12.5".
        DecimalFormat df = new DecimalFormat("##.##");
        txt_price.setText("" +df.format(val));
        artno = dataDetails.getArtNo();
        footwearType = dataDetails.getType();
        colorval = dataDetails.getColor();
        priceval = Double.valueOf(dataDetails.getPrice());
        // Kept as text, e.g. "150.0", because the save methods parse it again with
        // Double.parseDouble.
        price = String.valueOf(priceval);
        photo = dataDetails.getPhoto1();
        sizeval = dataDetails.getSize();
    }

    private void setuplisteners() {
        btnProceed.setOnClickListener(this);

    }

    /**
     * Binds the views, builds the helpers, works out the user id and refreshes the cart total and
     * count shown by the host activity.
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
        // userType is read with a null default and then used directly in equalsIgnoreCase, so the
        // "usertype" preference has to be set before this screen opens.
        userType = prefs.getString("usertype",null);
        customerId = prefs.getString("customerid", null);
        RealmObj = RealmController.with(this).getRealm();
        // For agents the id comes from "shopwanid" when that is non-empty, otherwise from "to_id";
        // every other user type uses "userid".
        if(userType.equalsIgnoreCase("agent")){
            String shopUserwId = prefs.getString("shopwanid","");
            String toId = prefs.getString("to_id","");
            if(!"".equals(shopUserwId)){
                userId = shopUserwId;
            }else {
                userId = toId;
            }
        }else {
            userId = prefs.getString("userid", null);
        }
        // Totals the price text of every cart row, whatever the product, e.g. rows priced "300.0"
        // and "150.0" show amount "450.0" and count "2". The cast means the hosting activity must
        // be MainActivity.
        cart__all_items = RealmObj.where(ProductListRealm.class).findAll();
        if(cart__all_items.size() >0){
            Double sum = Double.valueOf(0);
            for( int i = 0 ; i < cart__all_items.size() ; i++ ){
                Double val=Double.valueOf(cart__all_items.get(i).getPrice());
                sum += val;
            }
            ((MainActivity)getActivity()).setAmount(""+sum);
            ((MainActivity)getActivity()).setCartCount(""+cart__all_items.size());
        }else {
            ((MainActivity)getActivity()).setAmount("0.0");
            ((MainActivity)getActivity()).setCartCount("0");
        }
        if( position == 1){
            iv_left_arrow.setVisibility(View.INVISIBLE);
        }else {
            iv_left_arrow.setVisibility(View.VISIBLE);
        }

        // The spinners are bound last, but before onCreateView calls setProduct and attaches the
        // listener, both of which use them.
        spUnit = view.findViewById(R.id.spUnit);
        spQuanity = view.findViewById(R.id.spQuanity);

    }

    @Override
    public void onClick(View view) {
        // Only the Proceed button is registered in setuplisteners, so only that case runs.
        switch (view.getId()) {
            case R.id.BtnProceed:
                    // Both spinners must show a real choice; a null selection and a placeholder
                    // entry each stop with a toast before anything is saved.
                    if(spQuanity !=null && spUnit !=null){
                        if(spUnit.getSelectedItem() == null){
                            Toast.makeText(getActivity(), "Please select Unit", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if(spUnit.getSelectedItem().equals("Select Unit")){
                            Toast.makeText(getActivity(), "Please select Unit", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if(spQuanity.getSelectedItem() == null){
                            Toast.makeText(getActivity(), "Please select Quantity", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if(spQuanity.getSelectedItem().equals("Select Quantity")){
                            Toast.makeText(getActivity(), "Please select Quantity", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Removes the "vkc" folder under external storage before saving; any
                        // failure there is swallowed so the cart flow still goes on.
                        try {
                            File sd = Environment.getExternalStorageDirectory();
                            File dir = new File(sd, "vkc");
                            if (dir.exists()) {
                                FileUtils.deleteDirectory(dir);
                            }
                        }catch (Exception e){

                        }
                        // Agents skip the server round trip and save rows without item codes;
                        // other users need item codes from the server first.
                        if(userType.equalsIgnoreCase("agent")){
                            saveAgentDataDb();
                        }else {
                            getBarcodenumber();
                        }
                    }else {
                        Toast.makeText(getActivity(), "Please select Quantity & Unit", Toast.LENGTH_SHORT).show();
                    }

                break;
            case R.id.iv_left_arrow :

                break;
        }
    }

    /**
     * Sends the selection to the server together with the item codes already in the cart for this
     * art number, type and unit, and saves the returned codes through saveDataDb.
     */
    public void getBarcodenumber(){
        String cartitemsCode = "";
        // This match uses art number, type and unit only, not colour and size, unlike the queries
        // in the save methods.
        cart_items_full = RealmObj.where(ProductListRealm.class).equalTo("artNo", artno).equalTo("type", footwearType).equalTo("unit",spUnit.getSelectedItem().toString()).findAll();
        if(cart_items_full != null) {
            // Joins the codes with a trailing comma, which is cut off below, e.g. codes A1 and A2
            // give "A1,A2"; an empty cart gives "".
            for (int i = 0; i < cart_items_full.size(); i++) {
                cartitemsCode = cartitemsCode + cart_items_full.get(i).getItem_code() + ",";
            }
            if(cartitemsCode != null && cartitemsCode.length() > 0 ){
                cartitemsCode = cartitemsCode.substring(0, cartitemsCode.length() - 1);
            }
        }
        System.out.println("cartitemsCode....."+"rrr.."+cartitemsCode);
        System.out.println("artno....."+"rrr.."+artno);
        System.out.println("spUnit.getSelectedItem().toString()...."+"rrr..."+spUnit.getSelectedItem().toString());
        System.out.println("spQuanity.getSelectedItem().toString().."+"rrr....."+spQuanity.getSelectedItem().toString());
        System.out.println("userId....."+"rrr.."+userId);
        System.out.println("artno....."+"rrr.."+artno);
        System.out.println("type....."+"rrr.."+type);
        System.out.println("colorval....."+"rrr.."+colorval);
        System.out.println("sizeval....."+"rrr.."+sizeval);
        showProgressDialog();
        // The type argument is the one passed in through the fragment arguments, not footwearType
        // taken from the product.
        Call<Barcodemain> call = apiClient.getproductsqr(userId,artno,type,spUnit.getSelectedItem().toString(),spQuanity.getSelectedItem().toString(),
                cartitemsCode);
        call.enqueue(new Callback<Barcodemain>() {
            @Override
            public void onResponse(Call<Barcodemain> call, Response<Barcodemain> response) {
                dismissProgressDialog();
                // Saving happens only when the HTTP call succeeded and the body reports status
                // true, and only while the fragment is still attached to an activity.
                if(response.isSuccessful() && response.body().getStatus()){
                    if(getActivity()!=null)
                        saveDataDb(response.body().getData());
                }else{
                    if(getActivity()!=null)
                        Toast.makeText(getActivity(), "Invalid Customer", Toast.LENGTH_SHORT).show();
                }
            }

            // A network failure only closes the dialog; the user is not told and nothing is saved.
            @Override
            public void onFailure(Call<Barcodemain> call, Throwable t) {
                dismissProgressDialog();

            }
        });
    }

    /**
     * Adds one cart row per selected quantity, each with quantity "1" and the i-th item code
     * returned by the server, then opens the cart group view.
     */
    private void saveDataDb(List<Barcodedetails> data) {
        // Existing rows are matched on art number, type, unit, colour and size, so the stock check
        // counts only this exact variant.
        cart_items_full = RealmObj.where(ProductListRealm.class).equalTo("artNo", artno).equalTo("type", footwearType).equalTo("unit",spUnit.getSelectedItem().toString())
                .equalTo("color",colorval).equalTo("size",sizeval).findAll();
        if(cart_items_full != null && cart_items_full.size() > 0) {
            // Both spinner values are parsed as integers, so units must be numbers such as "6" or
            // "12".
            int count = Integer.parseInt(spQuanity.getSelectedItem().toString());
            int itemcount = Integer.parseInt(spUnit.getSelectedItem().toString());
            // Integer division turns the unit into a multiplier of 6, e.g. unit 12 and price
            // "150.0" give 12/6 = 2 and a row price of 300.0; unit 8 also gives 1 because the
            // remainder is dropped.
            int itemt = itemcount / 6;
            System.out.println("itemtotal" + itemt);
            System.out.println("price" + priceval);
            Double itemtotal = Double.parseDouble(price) * itemt;
            System.out.println("itemtotal" + itemtotal);
            int maximum = Integer.parseInt(selectedStock);
            // Rows already in the cart plus the new quantity must not exceed the unit's stock,
            // e.g. 3 existing plus 2 new against stock 4 gives 5 > 4, so nothing is saved and a
            // toast is shown.
            int selected_count = cart_items_full.size() + count;
            System.out.println(selected_count + "........yyy.......selected count");
            System.out.println(maximum + ".........yyy......maximum size");
            if (selected_count <= maximum) {
                for (int i = 0; i < count; i++) {
                    // Each row gets its own transaction, so rows committed before a later failure
                    // stay in the cart.
                    RealmObj.beginTransaction();
                    Number max = RealmObj.where(ProductListRealm.class).max("uniqueD");
                    // The next key is the highest uniqueD plus one, or 1 when the table is empty;
                    // it is read inside the same transaction that creates the row.
                    Integer nextID = (max == null) ? 1 : max.intValue() + 1;
                    ProductListRealm vani = RealmObj.createObject(ProductListRealm.class, nextID);
                    vani.setArtNo(artno);
                    vani.setColor(colorval);
                    vani.setType(footwearType);
                    vani.setPrice("" + itemtotal);
                    vani.setImage(photo);
                    vani.setSize(sizeval);
                    vani.setUnit(String.valueOf(itemcount));
                    vani.setItem_code(data.get(i).getItemCode());
                    vani.setQuantyity("1");
                    RealmObj.commitTransaction();
                }
                // The cart screen replaces this one in fl_container and is put on the back stack
                // as "cart", so back returns here.
                ItemsGroupviewFragment itemsGroupviewFragment = new ItemsGroupviewFragment();
                Bundle args = new Bundle();
                args.putString("type", type);
                args.putString("normalWareType", normalWareType);
                itemsGroupviewFragment.setArguments(args);
                getFragmentManager().beginTransaction().replace(R.id.fl_container, itemsGroupviewFragment)
                        .addToBackStack("cart").commit();
            } else {
                System.out.println(".........yyy......else is working");
                Toast.makeText(getActivity(), "Stock Unavailable", Toast.LENGTH_SHORT).show();
            }

        }else{
            // When no row for this variant is in the cart yet, the rows are added without
            // comparing the quantity to stock.
            int count=Integer.parseInt(spQuanity.getSelectedItem().toString());
            int itemcount=Integer.parseInt(spUnit.getSelectedItem().toString());
            int itemt=itemcount/6;
            System.out.println("itemtotal"+itemt);
            System.out.println("price"+priceval);
            Double itemtotal=Double.parseDouble(price)*itemt;
            System.out.println("itemtotal"+itemtotal);
            for(int i=0;i<count;i++){
                int maximum=Integer.parseInt(selectedStock);
                RealmObj.beginTransaction();
                Number max = RealmObj.where(ProductListRealm.class).max("uniqueD");
                Integer nextID = (max == null) ? 1 : max.intValue() + 1;
                ProductListRealm vani = RealmObj.createObject(ProductListRealm.class, nextID);
                vani.setArtNo(artno);
                vani.setColor(colorval);
                vani.setType(footwearType);
                vani.setPrice(""+itemtotal);
                vani.setImage(photo);
                vani.setUnit(String.valueOf(itemcount));
                vani.setItem_code(data.get(i).getItemCode());
                vani.setSize(sizeval);
                vani.setQuantyity("1");
                RealmObj.commitTransaction();
            }
            ItemsGroupviewFragment itemsGroupviewFragment = new ItemsGroupviewFragment();
            Bundle args = new Bundle();
            args.putString("type", type);
            args.putString("normalWareType", normalWareType);
            itemsGroupviewFragment.setArguments(args);
            getFragmentManager().beginTransaction().replace(R.id.fl_container, itemsGroupviewFragment)
                    .addToBackStack("cart").commit();
        }
    }

    /**
     * Works like saveDataDb, with the same stock check and price rule, but it needs no server
     * response and stores an empty item code on each row.
     */
    private void saveAgentDataDb() {
        cart_items_full = RealmObj.where(ProductListRealm.class).equalTo("artNo", artno).equalTo("type", footwearType).equalTo("unit",spUnit.getSelectedItem().toString())
                .equalTo("color",colorval).equalTo("size",sizeval).findAll();
        if(cart_items_full != null && cart_items_full.size() > 0) {
            int count = Integer.parseInt(spQuanity.getSelectedItem().toString());
            int itemcount = Integer.parseInt(spUnit.getSelectedItem().toString());
            int itemt = itemcount / 6;
            System.out.println("itemtotal" + itemt);
            System.out.println("price" + priceval);
            Double itemtotal = Double.parseDouble(price) * itemt;
            System.out.println("itemtotal" + itemtotal);
            int maximum = Integer.parseInt(selectedStock);
            int selected_count = cart_items_full.size() + count;
            System.out.println(selected_count + "........yyy.......selected count");
            System.out.println(maximum + ".........yyy......maximum size");
            // Same limit as saveDataDb: rows already in the cart for this variant plus the new
            // quantity must stay within the unit's stock.
            if (selected_count <= maximum) {
                for (int i = 0; i < count; i++) {
                    RealmObj.beginTransaction();
                    Number max = RealmObj.where(ProductListRealm.class).max("uniqueD");
                    Integer nextID = (max == null) ? 1 : max.intValue() + 1;
                    ProductListRealm vani = RealmObj.createObject(ProductListRealm.class, nextID);
                    vani.setArtNo(artno);
                    vani.setColor(colorval);
                    vani.setType(footwearType);
                    vani.setPrice("" + itemtotal);
                    vani.setImage(photo);
                    vani.setSize(sizeval);
                    vani.setUnit(String.valueOf(itemcount));
                    // Agent rows carry no item code, as no codes are fetched from the server on
                    // this path.
                    vani.setItem_code("");
                    vani.setQuantyity("1");
                    RealmObj.commitTransaction();
                }
                ItemsGroupviewFragment itemsGroupviewFragment = new ItemsGroupviewFragment();
                Bundle args = new Bundle();
                args.putString("type", type);
                args.putString("normalWareType", normalWareType);
                itemsGroupviewFragment.setArguments(args);
                getFragmentManager().beginTransaction().replace(R.id.fl_container, itemsGroupviewFragment)
                        .addToBackStack("cart").commit();
            } else {
                System.out.println(".........yyy......else is working");
                Toast.makeText(getActivity(), "Stock Unavailable", Toast.LENGTH_SHORT).show();
            }

        }else{
            // First rows for this variant are added without any stock comparison, as in
            // saveDataDb.
            int count=Integer.parseInt(spQuanity.getSelectedItem().toString());
            int itemcount=Integer.parseInt(spUnit.getSelectedItem().toString());
            int itemt=itemcount/6;
            System.out.println("itemtotal"+itemt);
            System.out.println("price"+priceval);
            Double itemtotal=Double.parseDouble(price)*itemt;
            System.out.println("itemtotal"+itemtotal);
            for(int i=0;i<count;i++){
                int maximum=Integer.parseInt(selectedStock);
                RealmObj.beginTransaction();
                Number max = RealmObj.where(ProductListRealm.class).max("uniqueD");
                Integer nextID = (max == null) ? 1 : max.intValue() + 1;
                ProductListRealm vani = RealmObj.createObject(ProductListRealm.class, nextID);
                vani.setArtNo(artno);
                vani.setColor(colorval);
                vani.setType(footwearType);
                vani.setPrice(""+itemtotal);
                vani.setImage(photo);
                vani.setUnit(String.valueOf(itemcount));
                vani.setItem_code("");
                vani.setSize(sizeval);
                vani.setQuantyity("1");
                RealmObj.commitTransaction();
            }
            ItemsGroupviewFragment itemsGroupviewFragment = new ItemsGroupviewFragment();
            Bundle args = new Bundle();
            args.putString("type", type);
            args.putString("normalWareType", normalWareType);
            itemsGroupviewFragment.setArguments(args);
            getFragmentManager().beginTransaction().replace(R.id.fl_container, itemsGroupviewFragment)
                    .addToBackStack("cart").commit();
        }
    }

    /**
     * Shows a bottom sheet with three gender choices; each one sets type and resets position to 1,
     * then closes the sheet.
     */
    private void getBottomMenu() {
        final BottomSheetDialog taskDialog = new BottomSheetDialog(getActivity());
        View sheetView = getLayoutInflater().inflate(R.layout.popup_gender, null);
        taskDialog.setContentView(sheetView);

        LinearLayout llGents = sheetView.findViewById(R.id.llGents);
        LinearLayout llLadies = sheetView.findViewById(R.id.llLadies);
        LinearLayout llKids = sheetView.findViewById(R.id.llKids);


        llGents.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "Gents";
                position = 1;
                taskDialog.dismiss();
            }
        });
        llLadies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "Ladies";
                position = 1;
                taskDialog.dismiss();
            }
        });
        llKids.setOnClickListener(new View.OnClickListener() {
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
     * The dialog is built once and reused on later calls; it can be cancelled by the user, and any
     * error while showing it is only logged.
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
     * Closes the dialog only when it exists and is showing, so calling it twice or before any show
     * does nothing.
     */
    private void dismissProgressDialog() {
        try {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

}
