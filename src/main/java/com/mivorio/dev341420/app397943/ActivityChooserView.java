/*
 * Puts a share icon button inside this frame, and a click on it shows a list popup under this
 * view. The inline adapter reads the model each time the list asks, so its rows are always the
 * model's current activities. Clicking a row closes the popup, asks the model for that activity's
 * intent and starts it. The button's click adds a layout listener and tells the provider the
 * sub-UI is visible; the popup's dismissal removes that listener and reports the sub-UI hidden.
 * The data observer is registered with the model only while the view is attached to a window.
 */
package com.mivorio.dev341420.app397943;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.actionbarsherlock.R;
import com.actionbarsherlock.view.ActionProvider;

/**
 * A share button; a click pops up the model's activities, and the one chosen is recorded and started.
 */
class ActivityChooserView extends FrameLayout
        implements View.OnClickListener, AdapterView.OnItemClickListener, PopupWindow.OnDismissListener {
    /**
     * Kept in a field so the popup built later in getPopup can use the same adapter; row position
     * doubles as the item id.
     */
    final BaseAdapter adapter;
    final ActionProvider provider;
    private final ActivityChooserModel model;
    /**
     * Both helpers are created once with this view and reused, so the same instances are added and
     * removed in the paired calls below.
     */
    private final ChooserDataObserver dataObserver = new ChooserDataObserver(this);
    private final ChooserLayoutListener layoutListener = new ChooserLayoutListener(this);
    /**
     * Null until the first click, which builds it through getPopup.
     */
    private ListPopupWindow popup;

    ActivityChooserView(Context context, ActivityChooserModel model, ActionProvider provider) {
        super(context);
        this.model = model;
        this.provider = provider;
        // Styled as an action-bar button so it matches the other action items around it.
        ImageButton button = new ImageButton(context, null, android.R.attr.actionButtonStyle);
        button.setImageResource(R.drawable.abs__ic_menu_share_holo_dark);
        button.setContentDescription(context.getString(R.string.abs__shareactionprovider_share_with));
        button.setOnClickListener(this);
        addView(button);
        adapter = new BaseAdapter() {
            public int getCount() {
                // Asked on every layout pass rather than cached, so a changed model shows once the
                // list redraws.
                return ActivityChooserView.this.model.getActivityCount();
            }

            public ResolveInfo getItem(int position) {
                return ActivityChooserView.this.model.getActivity(position);
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View row, ViewGroup parent) {
                // A recycled row keeps its views; only a new one is inflated, with attachToRoot
                // false so the list adds it itself.
                if (row == null) {
                    row = LayoutInflater.from(getContext())
                            .inflate(R.layout.abs__activity_chooser_view_list_item, parent, false);
                }
                // Icon and label are loaded again on every bind, even for a recycled row.
                PackageManager pm = getContext().getPackageManager();
                ((ImageView) row.findViewById(R.id.abs__icon)).setImageDrawable(getItem(position).loadIcon(pm));
                ((TextView) row.findViewById(R.id.abs__title)).setText(getItem(position).loadLabel(pm));
                return row;
            }
        };
    }

    /**
     * Built once and reused; anchored to this view, modal so outside touches dismiss it, and as
     * wide as the preference dialog dimension.
     */
    ListPopupWindow getPopup() {
        if (popup == null) {
            popup = new ListPopupWindow(getContext());
            popup.setAdapter(adapter);
            popup.setAnchorView(this);
            popup.setContentWidth(getResources().getDimensionPixelSize(R.dimen.abs__config_prefDialogWidth));
            popup.setModal(true);
            popup.setOnItemClickListener(this);
            popup.setOnDismissListener(this);
        }
        return popup;
    }

    /**
     * False before the first click, because popup is still null then.
     */
    boolean isShowingPopup() {
        return popup != null && popup.isShowing();
    }

    public void onClick(View button) {
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        getPopup().show();
        provider.subUiVisibilityChanged(true);
    }

    /**
     * Reached only from the popup, so popup is not null here; the model may return null, and then
     * nothing is started.
     */
    public void onItemClick(AdapterView<?> list, View row, int position, long id) {
        popup.dismiss();
        Intent intent = model.chooseActivity(position);
        if (intent != null) {
            getContext().startActivity(intent);
        }
    }

    public void onDismiss() {
        getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        provider.subUiVisibilityChanged(false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        model.registerObserver(dataObserver);
    }

    /**
     * Dismissing the popup when the view leaves the window also runs onDismiss, which undoes
     * onClick's listener and visibility report.
     */
    @Override
    protected void onDetachedFromWindow() {
        model.unregisterObserver(dataObserver);
        if (isShowingPopup()) {
            popup.dismiss();
        }
        super.onDetachedFromWindow();
    }
}
