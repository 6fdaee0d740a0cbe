/*
 * Shows stock items from a Products list in a RecyclerView, one card per entry, and lets the user
 * delete an item on the server and in the local Realm cache. Each card shows the item's fields and
 * image, plus a nested list that pairs comma-separated unit and stock values through
 * StockUnitAdapter. A scroll listener calls the registered OnLoadMoreListener when the user nears
 * the end of the list. The isLoading flag then blocks further calls until the caller invokes
 * setLoaded. A null entry in the data list is drawn as a bottom progress row instead of an item
 * card.
 */
package com.weldelin.vansalessudan.Van.Adapter;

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

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.weldelin.vansalessudan.Interface.APIinterface;
import com.weldelin.vansalesuganda.Interface.OnLoadMoreListener;
import com.weldelin.vansalesuganda.Pojo.ProductList;
import com.weldelin.vansalesuganda.Pojo.Products;
import com.weldelin.vansalesuganda.Pojo.loginPojo;
import com.weldelin.vansalessudan.R;
import com.weldelin.vansalessudan.RealmPojo.ProductListRealm;

import io.realm.Realm;
import io.realm.RealmResults;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StockAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType. VIEW_PROG marks a null entry in the data list
     * and VIEW_ITEM marks a real item.
     */
    public final int VIEW_PROG = 0, VIEW_ITEM = 1;

    private final Products detailsObj;
    private final Context mContext;
    private final APIinterface apiclient;
    private final FragmentManager manager;
    /**
     * Set true once a load-more is triggered and cleared only by setLoaded, so a fast scroll
     * cannot fire the listener twice for the same page.
     */
    private boolean isLoading;
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;
    private OnLoadMoreListener mOnLoadMoreListener;
    private final String userId;
    private final Realm RealmObj;
    private ProgressDialog pDialog;

    public StockAdapter(Realm RealmObj, String userId, APIinterface apiclient, FragmentManager manager, RecyclerView recyclerView, Products detailsObj, Context mContext) {

        this.detailsObj = detailsObj;
        this.mContext = mContext;
        this.manager = manager;
        this.apiclient = apiclient;
        this.userId = userId;
        this.RealmObj = RealmObj;

        // The scroll listener is attached only when the list uses a LinearLayoutManager; with any
        // other layout manager, load-more never fires.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            System.out.println("workssss11111");
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // Triggers when the last visible position is within visibleThreshold of the
                    // end. For example, with 20 items and the last visible index at 15, 20 <= 15 +
                    // 5 holds and it fires; at index 14, 20 <= 19 fails.
                    if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        System.out.println("workssss22222222");
                        if (mOnLoadMoreListener != null) {
                            System.out.println("workssss3333333");
                            mOnLoadMoreListener.onLoadMore();
                        }
                        // The flag is raised even when no listener is registered, so later
                        // triggers still wait for setLoaded.
                        isLoading = true;
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;

        // The item layout is inflated only for VIEW_ITEM with a non-null context; every other case
        // gets the progress row layout.
        if (viewType == VIEW_ITEM && mContext != null) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_items_view, parent, false);
            vh = new ViewHolder(v);
        } else {
            View v = LayoutInflater.from(mContext).inflate(R.layout.bottom_progress, parent, false);
            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder userViewHolder = (ViewHolder) holder;

            // Each value is appended to a label by string concatenation, so a null field shows as
            // the text "null".
            userViewHolder.tvArtno.setText("Art No:" + detailsObj.getData().get(position).getArtNo());
            userViewHolder.tvtype.setText("Type:" + detailsObj.getData().get(position).getType());
            userViewHolder.tvcolor.setText("Color:" + detailsObj.getData().get(position).getColor());
            userViewHolder.tvUnit.setText("Unit:" + detailsObj.getData().get(position).getUnit());
            userViewHolder.tvStock.setText("Stock:" + detailsObj.getData().get(position).getStock());
            userViewHolder.tvsize.setText("Size:" + detailsObj.getData().get(position).getSize());

            String unit = detailsObj.getData().get(position).getUnit();
            // Unit and stock are parallel comma-separated strings split at the same index. For
            // example, "Box,Piece" with "10,240" gives the nested rows Box/10 and Piece/240.
            String[] separated_unit = unit.split(",");

            String stock = detailsObj.getData().get(position).getStock();
            String[] separated_stock = stock.split(",");

            // A fresh nested adapter is built on every bind, so a recycled card never keeps the
            // previous item's units.
            StockUnitAdapter adapter = new StockUnitAdapter(separated_unit, separated_stock);
            userViewHolder.rvList.setAdapter(adapter);


            // Glide loads photo1 into the row image, using whatever value the item holds as the
            // source.
            Glide.with(mContext)
                    .load(detailsObj.getData().get(position).getPhoto1())
                    .into(userViewHolder.ivItemImage);

            userViewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing is deleted until the user confirms with YES; NO only closes the
                    // dialog.
                    final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle("Confirm");
                    builder.setMessage("Are you sure to delete this Item?");

                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            // Shows the shared progress dialog while the server call runs; both
                            // response paths dismiss it.
                            showProgressDialog();

                            // The server delete is keyed by user, art number, type and color. The
                            // row's item is taken now; the answer removes that item, wherever
                            // earlier deletes have moved it.
                            final ProductList item = detailsObj.getData().get(position);
                            apiclient.deleteItem(userId,
                                    item.getArtNo(),
                                    item.getType(),
                                    item.getColor()).enqueue(new Callback<loginPojo>() {
                                @Override
                                public void onResponse(Call<loginPojo> call, Response<loginPojo> response) {
                                    // Both dialogs close on any response before the status is
                                    // checked, so a rejected delete leaves the list and cache
                                    // unchanged without a message.
                                    dismissProgressDialog();
                                    dialog.dismiss();
                                    // A delete counts only when the HTTP call succeeds and the
                                    // body reports a true status.
                                    if (response.isSuccessful() && response.body().getStatus()){

                                        // The cached rows are matched by art number, type and
                                        // color, as the server deleted them.
                                        RealmResults<ProductListRealm> result = RealmObj.where(ProductListRealm.class).equalTo("artNo", item.getArtNo()).equalTo("type", item.getType()).equalTo("color", item.getColor()).findAll();
                                        // The transaction is opened only when cached rows match,
                                        // so a missing cache entry skips the write.
                                        if (result.size() > 0) {
                                            RealmObj.beginTransaction();
                                            result.deleteAllFromRealm();
                                            RealmObj.commitTransaction();
                                        }

                                        // Removes the item by object rather than by index, then
                                        // redraws every row so the positions captured by the
                                        // delete listeners are refreshed.
                                        detailsObj.getData().remove(item);
                                        notifyDataSetChanged();
                                        if (mContext != null) {
                                            Toast.makeText(mContext, "Successfully Approved", Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                }

                                @Override
                                public void onFailure(Call<loginPojo> call, Throwable t) {
                                    // On a network failure only the progress dialog is closed; the
                                    // list and the cache are left as they were.
                                    dismissProgressDialog();
                                }
                            });
                        }
                    });

                    builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();

                }
            });

        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        // The count includes null placeholder entries, which are drawn as progress rows.
        return detailsObj.getData().size();
    }


    @Override
    public int getItemViewType(int position) {
        return detailsObj.getData().get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    /**
     * The listener is called from the scroll listener set up in the constructor.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.mOnLoadMoreListener = onLoadMoreListener;
    }


    /**
     * Must be called after the next page has been added to the data, or load-more will never fire
     * again.
     */
    public void setLoaded() {
        isLoading = false;
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.bottom_progress_bar);
        }
    }

    /**
     * A non-static inner class, so it can use the adapter's context to give the nested list its
     * layout manager.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvArtno, tvtype, tvcolor, tvUnit, tvStock, tvsize;
        private final ImageView ivItemImage, ivDelete;
        private final RecyclerView rvList;

        public ViewHolder(View itemView) {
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
            // Each card's nested unit list gets its own vertical LinearLayoutManager, created once
            // per holder.
            rvList.setLayoutManager(new LinearLayoutManager(mContext));

        }
    }

    /**
     * Creates the dialog lazily and reuses it on later deletes; it is cancelable, and any
     * exception from show is caught and printed.
     */
    private void showProgressDialog() {
        try {
            if (pDialog == null) {
                pDialog = new ProgressDialog(mContext);
                pDialog.setMessage("Loading. Please wait...");
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(true);
            }
            pDialog.show();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Dismisses only when the dialog exists and is showing, so calling this twice is harmless.
     */
    private void dismissProgressDialog() {
        try {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
