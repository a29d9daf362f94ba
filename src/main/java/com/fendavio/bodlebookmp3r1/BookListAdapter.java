/*
 * Feeds a music player's track list from the items MusicDataManager returns, keeping the activity,
 * its context and one shared instance in static fields, so an activity must be supplied before the
 * no-argument constructor or getInstance() runs. In book mode, while AppState.lockedAll is false,
 * getCount adds one purchase row at AppState.freeTrackCount and getView shifts later rows back by
 * one item. Row listeners mark items checked, store that in SharedPreferences through
 * saveCheckedState, adjust MusicDataManager's play count and call back into the activity, which
 * they cast to MusicPlayer. Buy and restore buttons go through IapManager and, on a confirmed
 * purchase, set lockedAll and redraw the list.
 */
package com.fendavio.bodlebookmp3r1;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import com.fendavio.bodlebookmp3r1.MusicDataManager.MusicItem;
import com.fendavio.bodlebookmp3r1.libs.ScreenHelper;
import com.fendavio.bodlebookmp3r1.libs.ViewRecycler;
import com.fendavio.bodlebookmp3r1.libs.ViewScaler;

import kr.co.sysavan.halib.ImageCache;
import kr.co.sysavan.halib.ImageLoader;
import kr.co.sysavan.ssiap.IapManager;
import kr.co.sysavan.sspatcher.Tracker;

public class BookListAdapter extends BaseAdapter
{
    /**
     * Shared by every instance and overwritten by each Activity-taking constructor or
     * getInstance(Activity) call; the listeners cast it to MusicPlayer, so it has to be one.
     */
    private static Activity activity = null;
    private static Context context = null;

    /**
     * The single instance both getInstance methods hand out; the Activity constructor builds
     * separate instances that still share the static activity and context.
     */
    private static BookListAdapter instance = null;
    /**
     * Entries whose checked flags the click listeners change in place; rows map onto it with the
     * purchase-row shift applied in getView.
     */
    private ArrayList<MusicItem> items;
    private LayoutInflater inflater;

    private SharedPreferences prefs;

    /**
     * Reassigned on every getView call to the holder of the row being bound, so it carries nothing
     * from one row to the next.
     */
    private ViewHolder holder;

    /**
     * Reads the static activity, so one of the Activity-taking entry points must have run first;
     * with activity still null the inflater lookup throws.
     */
    public BookListAdapter() {
        items = MusicDataManager.getInstance().getItems();
        inflater = activity.getLayoutInflater();
    }

    public BookListAdapter(Activity activity) {
        BookListAdapter.activity = activity;
        context = activity.getBaseContext();
        items = MusicDataManager.getInstance().getItems();
        inflater = activity.getLayoutInflater();
    }

    /**
     * Builds the instance from whatever activity was stored last; a first call before any activity
     * was stored fails in the constructor.
     */
    public static BookListAdapter getInstance() {
        if (instance == null) {
            instance = new BookListAdapter();
        }

        return instance;
    }

    /**
     * Replaces the stored activity, context and inflater on every call, even when the instance
     * already exists, so rows inflate with the latest activity.
     */
    public static BookListAdapter getInstance(Activity activity) {
        BookListAdapter.activity = activity;
        context = activity.getBaseContext();

        if (instance == null) {
            instance = new BookListAdapter();
        }
        instance.inflater = activity.getLayoutInflater();

        return instance;
    }

    /**
     * Writes the flag under "idx" plus the index, so index 3 becomes key "idx3", and commit()
     * saves it before returning. Callers pass the row position, which equals the item index only
     * for rows before the purchase row or when everything is unlocked.
     */
    private void saveCheckedState(int index, boolean isChecked)
    {
        prefs = activity.getSharedPreferences(AppState.prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("idx" + index, isChecked);
        editor.commit();

    }

    /**
     * Returns items.get(index) directly, without the purchase-row shift that getView applies to
     * later rows.
     */
    public MusicItem getEntry(int index) { return items.get(index); }

    class ViewHolder {
        CheckBox checkBox = null;
        TextView title = null;
        RelativeLayout rowRoot = null;
        RelativeLayout itemLayout = null;
        RelativeLayout purchaseLayout = null;
        TextView priceText = null;
        ImageButton buyButton = null;
        ImageButton checkButton = null;
    }
    /**
     * One weak reference is added per getView call, recycled rows included, so a view can appear
     * several times and nothing is removed; recycleViews hands ViewRecycler whatever each
     * reference still holds, which is null once the view has been collected.
     */
    private List<WeakReference<View>> weakViews = new ArrayList<WeakReference<View>>();

    public void recycleViews() {
        for (WeakReference<View> ref : weakViews) {
            ViewRecycler.recycle(ref.get());
        }
    }

    @Override
    public int getCount() {
        // Book mode without a full unlock adds the purchase row, so 10 items give 11 rows; every
        // other case reports just the item count.
        if (!AppState.bookMode || AppState.lockedAll) {
            return items.size();
        } else {
            return items.size() + 1;
        }
    }

    @Override
    public Object getItem(int position) {
        return getEntry(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A fresh row is inflated, its child views are cached in a ViewHolder set as its tag, and
        // screen scaling is applied once; recycled rows reuse both.
        if (convertView == null) {
            convertView = inflater.inflate(AppResources.Layout.list_item, null);

            holder = new ViewHolder();

            holder.checkBox = (CheckBox)convertView.findViewById(AppResources.Id.listitem_checkbox);
            holder.title = (TextView)convertView.findViewById(AppResources.Id.listitem_text);
            holder.rowRoot = (RelativeLayout)convertView.findViewById(AppResources.Id.list_item_root);
            holder.itemLayout = (RelativeLayout)convertView.findViewById(AppResources.Id.listitem);
            holder.purchaseLayout = (RelativeLayout)convertView.findViewById(AppResources.Id.listitem2);

            holder.priceText = (TextView)convertView.findViewById(AppResources.Id.btnBuyPrice);
            holder.buyButton = (ImageButton)convertView.findViewById(AppResources.Id.btnBuy);
            holder.checkButton = (ImageButton)convertView.findViewById(AppResources.Id.btnBuyCheck);

            convertView.setTag(holder);
            ViewScaler.scaleView(ScreenHelper.getWidthScale(), ScreenHelper.getHeightScale(), holder.rowRoot, true);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        // Written only when a price is known; otherwise a recycled row keeps the price text it
        // last showed.
        if (AppState.price != null) {
            // The currency prefix follows language: "ko" and "ja" get their own units,
            // anything else the English one.
            if (AppState.language.equals("ko")) {
                holder.priceText.setText(activity.getString(AppResources.String.monetary_unit_ko) + AppState.price);
            } else if (AppState.language.equals("ja")) {
                holder.priceText.setText(activity.getString(AppResources.String.monetary_unit_jp) + AppState.price);
            } else {
                holder.priceText.setText(activity.getString(AppResources.String.monetary_unit_en) + AppState.price);
            }
        }

        // The purchase layout shows only on row freeTrackCount while not everything is unlocked;
        // with freeTrackCount 3 that is row 3, and every other row shows the track layout.
        if (AppState.lockedAll || position != AppState.freeTrackCount) {
            holder.itemLayout.setVisibility(View.VISIBLE);
            holder.purchaseLayout.setVisibility(View.GONE);
        } else {
            holder.itemLayout.setVisibility(View.GONE);
            holder.purchaseLayout.setVisibility(View.VISIBLE);
        }

        // Maps the row to an item: with freeTrackCount 3 and still locked, row 2 reads items[2]
        // and row 5 reads items[4]; the purchase row leaves the checkbox as it was.
        if (!AppState.lockedAll) {
            if (position != AppState.freeTrackCount) {
                if (position >= AppState.freeTrackCount) {
                    holder.checkBox.setChecked(items.get(position - 1).checked);
                } else {
                    holder.checkBox.setChecked(items.get(position).checked);
                }
            }
        } else {
            holder.checkBox.setChecked(items.get(position).checked);
        }

        // The position is stored on the view so the listener reads the row currently bound to this
        // recycled view, not the one it was first created for.
        holder.checkBox.setTag(Integer.valueOf(position));
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                int position = ((Integer)v.getTag()).intValue();

                // When everything is unlocked any row toggles; otherwise only rows before the
                // purchase row do, and clicks on later rows change nothing. Each toggle stores the
                // new flag and moves the play count by one in the matching direction.
                if (AppState.lockedAll) {
                    if (items.get(position).checked == false) {
                        items.get(position).checked = true;
                        saveCheckedState(position, true);
                        MusicDataManager.getInstance().incrementPlayCount();
                    } else {
                        items.get(position).checked = false;
                        saveCheckedState(position, false);
                        MusicDataManager.getInstance().decrementPlayCount();
                    }
                } else {
                    if (position != AppState.freeTrackCount) {
                        if (position < AppState.freeTrackCount) {
                            if (items.get(position).checked == false) {
                                items.get(position).checked = true;
                                saveCheckedState(position, true);
                                MusicDataManager.getInstance().incrementPlayCount();
                            } else {
                                items.get(position).checked = false;
                                saveCheckedState(position, false);
                                MusicDataManager.getInstance().decrementPlayCount();
                            }
                        }
                    }
                }

                ((MusicPlayer)activity).updateSelectAllState();
            }
        });

        // Book mode uses enabled checkboxes and position-based stripes when fully unlocked or for
        // rows before the purchase row; locked rows after it get a disabled checkbox.
        if (AppState.bookMode) {
            if (AppState.lockedAll) {
                holder.checkBox.setButtonDrawable(AppResources.Drawable.btn_checkbox_enable);

                if (position % 2 == 0) {
                    holder.itemLayout.setBackgroundDrawable(ImageLoader.loadDrawable(ImageCache.getInstance(),
                            context.getResources(), AppResources.Drawable.list_item_back_1, false, true));
                } else {
                    holder.itemLayout.setBackgroundDrawable(ImageLoader.loadDrawable(ImageCache.getInstance(),
                            context.getResources(), AppResources.Drawable.list_item_back_2, false, true));
                }
            } else {
                if (position != AppState.freeTrackCount) {
                    if (position < AppState.freeTrackCount) {
                        holder.checkBox.setButtonDrawable(AppResources.Drawable.btn_checkbox_enable);

                        if (position % 2 == 0) {
                            holder.itemLayout.setBackgroundDrawable(ImageLoader.loadDrawable(ImageCache.getInstance(),
                                    context.getResources(), AppResources.Drawable.list_item_back_1, false, true));
                        } else {
                            holder.itemLayout.setBackgroundDrawable(ImageLoader.loadDrawable(ImageCache.getInstance(),
                                    context.getResources(), AppResources.Drawable.list_item_back_2, false, true));
                        }
                    } else {
                        // With freeTrackCount 3, rows 4 and 5 get list_item_back_1 and
                        // list_item_back_2 in turn.
                        holder.checkBox.setButtonDrawable(AppResources.Drawable.btn_checkbox_disable);

                        // Rows after the purchase row are shifted by one, so the stripe order flips
                        if (position % 2 != 0) {
                            holder.itemLayout.setBackgroundDrawable(ImageLoader.loadDrawable(ImageCache.getInstance(),
                                    context.getResources(), AppResources.Drawable.list_item_back_1, false, true));
                        } else {
                            holder.itemLayout.setBackgroundDrawable(ImageLoader.loadDrawable(ImageCache.getInstance(),
                                    context.getResources(), AppResources.Drawable.list_item_back_2, false, true));
                        }
                    }
                }
            }
        } else {
            // Outside book mode every row is enabled and striped by position alone.
            holder.checkBox.setButtonDrawable(AppResources.Drawable.btn_checkbox_enable);

            if (position % 2 == 0) {
                holder.itemLayout.setBackgroundDrawable(ImageLoader.loadDrawable(ImageCache.getInstance(),
                        context.getResources(), AppResources.Drawable.list_item_back_1, false, true));
            } else {
                holder.itemLayout.setBackgroundDrawable(ImageLoader.loadDrawable(ImageCache.getInstance(),
                        context.getResources(), AppResources.Drawable.list_item_back_2, false, true));
            }
        }

        // Same row-to-item shift as the checkbox; the purchase row gets no title.
        if (!AppState.lockedAll) {
            if (position != AppState.freeTrackCount) {
                if (position >= AppState.freeTrackCount) {
                    holder.title.setText(items.get(position - 1).infoLine);
                } else {
                    holder.title.setText(items.get(position).infoLine);
                }
            }
        } else {
            holder.title.setText(items.get(position).infoLine);
        }

        holder.title.setTag(Integer.valueOf(position));
        holder.title.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int position = ((Integer) v.getTag()).intValue();

                // A title click only sets checked, never clears it, then asks the activity to play
                // that position; while locked, rows at or after the purchase row do nothing.
                if (AppState.lockedAll) {
                    if (items.get(position).checked == false) {
                        items.get(position).checked = true;
                        saveCheckedState(position, true);
                        MusicDataManager.getInstance().incrementPlayCount();
                    }
                    ((MusicPlayer) activity).playIndex(position);
                } else {
                    if (position != AppState.freeTrackCount) {
                        if (position < AppState.freeTrackCount) {
                            if (items.get(position).checked == false) {
                                items.get(position).checked = true;
                                saveCheckedState(position, true);
                                MusicDataManager.getInstance().incrementPlayCount();
                            }
                            ((MusicPlayer) activity).playIndex(position);
                        }
                    }
                }

                // Redraws the list so the clicked row's checkbox shows its new state.
                notifyDataSetChanged();
                ((MusicPlayer) activity).updateSelectAllState();
            }
        });

        if (AppState.bookMode) {
            // The current activity is attached to the billing manager on every book-mode bind,
            // before any buy or restore click can run.
            IapManager billing = IapManager.getInstance();
            billing.attachActivity(activity);

            holder.buyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing happens when AppState.currentSongFile is null.
                    if (AppState.currentSongFile != null) {
                        // Starts a purchase keyed by AppState.currentSongFile. On SUCCESS the
                        // purchase is recorded, lockedAll is re-read from MusicDataManager and the
                        // list is redrawn; once lockedAll is true getCount drops the purchase row
                        // and every row becomes playable. Cancel and other errors are only logged.
                        IapManager.getInstance().purchase(AppState.currentSongFile, new IapManager.PurchaseCallback() {
                            @Override
                            public boolean onResult(IapManager.Result result) {

                            if (result == IapManager.Result.SUCCESS) {
                                Tracker.getInstance().logAction("rb_btn");

                                MusicDataManager.getInstance().markPurchased(activity);
                                AppState.lockedAll = MusicDataManager.getInstance().isPurchased(activity);
                                notifyDataSetChanged();

                                ((MusicPlayer) activity).updateSelectAllState();
                            } else if (result == IapManager.Result.ERROR_PURCHASE_CANCEL || result == IapManager.Result.ERROR_ETC) {
                                Tracker.getInstance().logAction("lb_btn");
                            }

                            return true;
                            }
                        }, null);
                    }
                }
            });

            holder.checkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The message text is filled from resources before queryPurchases runs.
                    IapManager.Messages.checkBoughtHistory = activity.getString(AppResources.String.ssiap_check_bought_history);

                    IapManager.getInstance().queryPurchases(new IapManager.PurchaseCallback() {

                        @Override
                        public boolean onResult(IapManager.Result result) {
                        Tracker.getInstance().logAction("restore_btn");

                        // A query with no purchases, or a SUCCESS whose item turns out not to be
                        // purchased, shows the no-purchase message, ends the query and returns
                        // false; any other result returns true with no message.
                        if (result == IapManager.Result.SUCCESS_BUT_NO_PURCHASED_ITEM) {
                            // falls through to the "no purchase" message
                        } else if (result == IapManager.Result.SUCCESS) {
                            boolean isPurchased = IapManager.getInstance().isPurchased(AppState.currentSongFile);
                            if (isPurchased) {
                                // Same unlock path as a completed purchase: record it, re-read
                                // lockedAll, redraw.
                                MusicDataManager.getInstance().markPurchased(activity);
                                AppState.lockedAll = MusicDataManager.getInstance().isPurchased(activity);

                                int count;

                                if (AppState.lockedAll) {
                                    count = items.size();
                                } else {
                                    count = AppState.freeTrackCount;
                                }
                                notifyDataSetChanged();
                                ((MusicPlayer) activity).updateSelectAllState();

                                return true;
                            }
                        } else {
                            return true;
                        }

                        ((MusicPlayer)activity).showMessage(activity.getString(AppResources.String.no_purchase_item));
                        IapManager.getInstance().endPurchaseQuery();

                        return false;
                        }
                    });
                }
            });
        }

        // Tracked so recycleViews can later pass this row to ViewRecycler.
        weakViews.add(new WeakReference<View>(convertView));

        return convertView;
    }

}
