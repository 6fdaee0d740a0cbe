/*
 * Lists stock items from a Products response in a RecyclerView, and shows each null entry in the
 * data list as a bottom progress row. An item row shows the item's fields, a nested list that
 * pairs comma-separated units with stock figures, and a photo loaded by Glide. A scroll listener
 * fires the load-more callback when the last visible row comes within five of the end, then stays
 * quiet until setLoaded is called. Deleting a row asks for confirmation and calls the server. When
 * the server reports a true status, matching cached Realm rows and the list entry are removed.
 */
package com.weldelin.vansalesuganda.Van.Adapter;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.weldelin.vansalesuganda.Interface.APIinterface;
import com.weldelin.vansalesuganda.Interface.OnLoadMoreListener;
import com.weldelin.vansalesuganda.Pojo.ProductList;
import com.weldelin.vansalesuganda.Pojo.Products;
import com.weldelin.vansalesuganda.Pojo.loginPojo;
import com.weldelin.vansalesuganda.R;
import com.weldelin.vansalessudan.RealmPojo.ProductListRealm;

import io.realm.Realm;
import io.realm.RealmResults;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StockAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types returned by getItemViewType: VIEW_ITEM for a non-null entry, VIEW_PROG for a null
     * one.
     */
    public final int VIEW_ITEM = 1;
    public final int VIEW_PROG = 0;
    private final Products detailsObj;
    private final Context mContext;
    private final FragmentManager manager;
    /**
     * Number of rows of slack before the end that triggers load-more. isLoading blocks repeat
     * triggers until setLoaded clears it.
     */
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;
    private boolean isLoading;
    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * Created lazily by showProgressDialog and reused for later deletes.
     */
    private ProgressDialog pDialog;
    private final APIinterface apiclient;
    private final String userId;
    private final Realm RealmObj;

    public StockAdapter(Realm RealmObj,String userId,APIinterface apiclient, FragmentManager manager, RecyclerView recyclerView, Products detailsObj, Context mContext) {
        this.detailsObj = detailsObj;
        this.mContext = mContext;
        this.manager = manager;
        this.apiclient = apiclient;
        this.userId = userId;
        this.RealmObj = RealmObj;

        // Paging works only with a LinearLayoutManager. With any other manager no scroll listener
        // is added, so load-more never fires.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            System.out.println("workssss11111");
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // Example: with 20 items and last visible position 15, 20 <= 15 + 5, so the
                    // callback runs and isLoading is set. With last visible position 14, 20 > 19
                    // and nothing happens. isLoading is set even when no listener is registered.
                    if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        System.out.println("workssss22222222");
                        if (mOnLoadMoreListener != null) {
                            System.out.println("workssss3333333");
                            mOnLoadMoreListener.onLoadMore();
                        }
                        isLoading = true;
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        // Any view type other than VIEW_ITEM gets the bottom progress layout.
        if (viewType == VIEW_ITEM && mContext != null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.row_items_view, parent, false);
            holder = new ViewHolder(view);
        } else {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View view = inflater.inflate(R.layout.bottom_progress, parent, false);
            holder = new ProgressViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder personViewHolder = (ViewHolder) holder;
            // The unit and stock strings are shown whole here, then split below for the nested
            // list.
            personViewHolder.tvArtno.setText("Art No:" + detailsObj.getData().get(position).getArtNo());
            personViewHolder.tvtype.setText("Type:" + detailsObj.getData().get(position).getType());
            personViewHolder.tvcolor.setText("Color:" + detailsObj.getData().get(position).getColor());
            personViewHolder.tvUnit.setText("Unit:" + detailsObj.getData().get(position).getUnit());
            personViewHolder.tvStock.setText("Stock:" + detailsObj.getData().get(position).getStock());
            personViewHolder.tvsize.setText("Size:" + detailsObj.getData().get(position).getSize());

            // Both strings are split on commas so the i-th unit pairs with the i-th stock figure.
            // For example, unit "Box,Pcs" and stock "4,12" give two rows: Box with 4 and Pcs with
            // 12. The stock array sets the row count, so it must not be longer than the unit
            // array.
            String[] unit = detailsObj.getData().get(position).getUnit().split(",");
            String[] stock = detailsObj.getData().get(position).getStock().split(",");

            // A fresh nested adapter is set on every bind, replacing the one the reused row held
            // before.
            StockUnitAdapter adapter = new StockUnitAdapter(unit, stock);
            personViewHolder.rvList.setAdapter(adapter);

            Glide.with(mContext)
                    .load(detailsObj.getData().get(position).getPhoto1())
                    .into(personViewHolder.ivItemImage);

            personViewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
                    alert.setTitle("Confirm");
                    alert.setMessage("Are you sure to delete this Item?");
                    alert.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, int whichButton) {
                            // The progress dialog stays up until the server answers or the call
                            // fails.
                            showProgressDialog();
                            // The row's item is taken now; the answer removes that item, wherever
                            // earlier deletes have moved it.
                            final ProductList item = detailsObj.getData().get(position);
                            // The server identifies the item by user, art number, type and color.
                            // Retrofit runs the callback on Android's main thread, so it can
                            // change the list and views directly.
                            Call<loginPojo> req = apiclient.deleteItem(userId, item.getArtNo(), item.getType(), item.getColor());
                            req.enqueue(new Callback<loginPojo>() {
                                @Override
                                public void onResponse(Call<loginPojo> call, Response<loginPojo> response) {
                                    // The dialogs close on any HTTP answer. The cache and the list
                                    // change only when the response succeeds and the body's status
                                    // is true.
                                    dismissProgressDialog();
                                    dialog.dismiss();
                                    if (response.isSuccessful()) {
                                        if (response.body().getStatus()) {

                                            // Remove the deleted item (art number, type and color) from the local cache as well
                                            RealmResults<ProductListRealm> Stocks = RealmObj.where(ProductListRealm.class).equalTo("artNo",item.getArtNo()).equalTo("type", item.getType()).equalTo("color", item.getColor()).findAll();

                                            // The Realm write runs only when matching rows exist,
                                            // and it is wrapped in a transaction because Realm
                                            // requires one for deletes.
                                            if (Stocks.size() > 0) {

                                                RealmObj.beginTransaction();
                                                Stocks.deleteAllFromRealm();
                                                RealmObj.commitTransaction();

                                            }

                                            // The item is removed as an object, not by index, so
                                            // positions that shifted after an earlier delete
                                            // cannot remove the wrong row. notifyDataSetChanged
                                            // then rebinds every row, which gives each delete
                                            // listener a fresh position.
                                            detailsObj.getData().remove(item);
                                            notifyDataSetChanged();

                                            if (mContext != null) {
                                                Toast.makeText(mContext, "Successfully Approved", Toast.LENGTH_SHORT).show();
                                            }

                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<loginPojo> call, Throwable t) {
                                    dismissProgressDialog();
                                }
                            });
                        }
                    });
                    alert.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    });
                    alert.create().show();
                }
            });
        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        // Null placeholders are counted too, so a trailing progress row is part of the item count.
        return detailsObj.getData().size();
    }

    @Override
    public int getItemViewType(int position) {
        return detailsObj.getData().get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    /**
     * The caller must call setLoaded after appending each page, or no further load-more will fire.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.mOnLoadMoreListener = onLoadMoreListener;
    }

    public void setLoaded() {
        isLoading = false;
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(@NonNull View itemView) {
            super(itemView);

            progressBar = itemView.findViewById(R.id.bottom_progress_bar);
        }
    }

    private void showProgressDialog() {
        // Any exception while creating or showing the dialog is printed and ignored, so the delete
        // request still goes out.
        try {
            if (pDialog == null) {
                pDialog = new ProgressDialog(mContext);
                pDialog.setMessage("Loading. Please wait...");
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(true);
            }
            pDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismissProgressDialog() {
        try {
            // The isShowing check makes repeated dismiss calls harmless.
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvArtno, tvtype, tvcolor, tvUnit, tvStock, tvsize;
        private final ImageView ivItemImage, ivDelete;
        private final RecyclerView rvList;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tvArtno = itemView.findViewById(R.id.tvArtno);
            tvtype = itemView.findViewById(R.id.tvtype);
            tvcolor = itemView.findViewById(R.id.tvcolor);
            tvUnit = itemView.findViewById(R.id.tvUnit);
            tvStock = itemView.findViewById(R.id.tvStock);
            tvsize = itemView.findViewById(R.id.tvsize);
            ivItemImage = itemView.findViewById(R.id.ivItemImage);
            ivDelete = itemView.findViewById(R.id.ivDelete);
            rvList = itemView.findViewById(R.id.rvList);
            // Each item row gets its own vertical layout manager for its nested unit list.
            rvList.setLayoutManager(new LinearLayoutManager(mContext));
        }
    }
}
