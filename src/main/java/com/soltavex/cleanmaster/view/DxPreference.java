/*
 * A settings row built as a horizontal LinearLayout. The constructor reads the dxp* attributes,
 * picks one of four display modes from the type string and inflates the row layout into itself.
 * onFinishInflate then looks up the children and shows or hides them for that mode. The view
 * fields stay null until onFinishInflate runs, so setters such as setName or setIcon must not be
 * called before it. Clicks go through performClick: it calls a stored listener or, in switch mode,
 * flips the toggle, updates dependents and reports the new Boolean to the change listener.
 */
package com.soltavex.cleanmaster.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cleaner.booster.master.R;

import java.util.HashSet;

/**
 * 自定义Preference
 */
public class DxPreference extends LinearLayout {
    protected ImageView moreIcon;
    protected TextView nameView;
    protected TextView summaryView;
    protected TextView triangleNameView;
    protected TextView triangleSummaryView;
    protected DXToggleButton toggleButton;
    protected View normalPanel;
    protected View trianglePanel;
    protected ImageView iconView;
    protected ImageView detailIcon;
    protected View newTipView;
    protected ImageView newTipIcon;
    /**
     * Mirrors the dxpEnabled attribute (default true); performClick and updateEnabledState read
     * this field, not View.isEnabled().
     */
    protected boolean enabled;
    /**
     * Stays 0 unless preInit sets it; when preInit sets it, the dxpLayout attribute is ignored.
     */
    protected int layoutId;
    protected boolean triangleMode;
    /**
     * Kept here instead of being passed to View, so performClick decides whether it runs.
     */
    private View.OnClickListener clickListener = null;
    protected OnPrefenceChangeListener changeListener = null;
    protected String title = null;
    protected String name = null;
    protected String summary = null;
    protected String value = null;
    protected String type = null;
    protected boolean switchMode;
    protected boolean iconMode;
    protected boolean noneMode;
    /**
     * Rows whose enabled state setChecked sets to this row's checked value.
     */
    private HashSet<DxPreference> dependents = new HashSet<DxPreference>();
    /**
     * Initialized after the superclass constructor has run, so the context is already attached.
     */
    private Resources resources = getResources();
    protected boolean showNewTip;

    public DxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(LinearLayout.HORIZONTAL);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.DxPreference);
        // Runs before layoutId is read, so an override can choose its own layout; in a subclass it
        // runs before that subclass's field initializers.
        preInit();
        if (layoutId == 0) {
            layoutId = a.getResourceId(R.styleable.DxPreference_dxpLayout, R.layout.preference);
        }
        title = a.getString(R.styleable.DxPreference_dxpTitle);
        name = a.getString(R.styleable.DxPreference_dxpName);
        summary = a.getString(R.styleable.DxPreference_dxpSummary);
        enabled = a.getBoolean(R.styleable.DxPreference_dxpEnabled, true);
        type = a.getString(R.styleable.DxPreference_dxpType);
        // A type other than the four known strings, or no type at all, leaves every mode flag
        // false and yields the default row with the arrow icon.
        switchMode = "switch".equals(type);
        triangleMode = "triangle".equals(type);
        iconMode = "icon".equals(type);
        noneMode = "none".equals(type);
        showNewTip = a.getBoolean(R.styleable.DxPreference_dxpNewTip,false);
        a.recycle();
        // Inflates the layout with this view as parent, so its views become this row's children
        // and onFinishInflate can find them.
        inflate(getContext(), layoutId, this);

    }

    protected void preInit() {

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        normalPanel = findViewById(R.id.normal_panel);
        trianglePanel = findViewById(R.id.triangle_panel);
        moreIcon = findViewById(R.id.more);
        nameView = findViewById(R.id.name);
        newTipIcon = findViewById(R.id.dx_preference_new_tip_imageView);
        iconView = findViewById(R.id.icon);
        detailIcon = findViewById(R.id.detail_icon);
        // nameView must exist in the layout; it is used without a null check here and in every
        // name setter.
        if (name != null) {
            nameView.setText(name);
            nameView.setVisibility(VISIBLE);
        }
        triangleNameView = findViewById(R.id.triangle_name);
        if (triangleNameView != null) {
            triangleNameView.setText(name);
        }
        summaryView = findViewById(R.id.summary);
        if (!TextUtils.isEmpty(summary)) {
            setSummary(summary);
        } else {
            // An empty or missing summary hides the summary line from the start.
            summaryView.setVisibility(GONE);
        }

        triangleSummaryView = findViewById(R.id.triangle_summary);
        if (triangleSummaryView != null) {
            triangleSummaryView.setText(summary);
        }
        toggleButton = findViewById(R.id.toggle);
        if (switchMode) {
            toggleButton.setVisibility(VISIBLE);
            moreIcon.setVisibility(GONE);
            // Re-applies the toggle's current state through setChecked so the dependents' enabled
            // state matches it.
            setChecked(isChecked());
        } else if (noneMode) {
            toggleButton.setVisibility(GONE);
            moreIcon.setVisibility(GONE);
        } else if (triangleMode) {
            toggleButton.setVisibility(GONE);
            moreIcon.setVisibility(GONE);
            normalPanel.setVisibility(GONE);
            trianglePanel.setVisibility(VISIBLE);
        } else if (iconMode) {
            iconView.setVisibility(VISIBLE);
            detailIcon.setVisibility(VISIBLE);
            toggleButton.setVisibility(GONE);
            moreIcon.setVisibility(VISIBLE);
        } else {
            toggleButton.setVisibility(GONE);
            moreIcon.setVisibility(VISIBLE);
        }
        newTipView = findViewById(R.id.new_tip);
        if (newTipView != null) {
            setNewTipVisible(showNewTip);
        }
        // Focus goes to the whole row and never into the toggle; updateEnabledState below then
        // sets focusability to match enabled.
        setFocusable(true);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        updateEnabledState();
        // A background already set through the view's attributes is kept; otherwise the default
        // list-item drawable is used.
        if (getBackground() == null) {
            setBackgroundResource(R.drawable.common_list_item_bkg);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        updateEnabledState();
    }

    private void updateEnabledState() {
        nameView.setEnabled(enabled);
        if (summaryView != null) {
            summaryView.setEnabled(enabled);
        }
        if (moreIcon != null) {
            moreIcon.setEnabled(enabled);
        }
        if (toggleButton != null) {
            toggleButton.setEnabled(enabled);
        }
        if (triangleNameView != null) {
            triangleNameView.setEnabled(enabled);
        }
        if (triangleSummaryView != null) {
            triangleSummaryView.setEnabled(enabled);
        }
        setClickable(enabled);
        setFocusable(enabled);
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        this.clickListener = l;
    }

    /**
     * 设置开关选中状态.
     */
    public void setChecked(boolean val) {
        // Without a toggle in the layout this call does nothing, including for dependents.
        if (toggleButton != null) {
            toggleButton.setChecked(val);
            for (DxPreference pref : dependents) {
                pref.setEnabled(val);
            }
        }
    }

    public boolean isChecked() {
        if (toggleButton != null) {
            return toggleButton.isToggleChecked();
        }
        return false;
    }

    public void setValue(String value) {
        this.value = value;
        // Text is set without touching visibility, so a summary hidden as empty stays hidden.
        summaryView.setText(value);
    }

    public void setValue(int id) {
        setValue(resources.getString(id));
    }

    /**
     * 支持null.
     */
    public void setSummary(CharSequence text) {
        if (summaryView != null) {
            // Null and empty text both hide the line; the triangle summary still receives the
            // text, even null.
            if (text != null && text.length()>0 ) {
                summaryView.setVisibility(VISIBLE);
                summaryView.setText(text);
            }else{
                summaryView.setVisibility(GONE);
            }
        }
        if (triangleSummaryView != null) {
            triangleSummaryView.setText(text);
        }
    }

    public void setTitle(int id) {
        // Only stores the string; no view is updated here.
        title = resources.getString(id);
    }

    public void setIndicator(int resId) {
        // Draws the resource to the right of the name; 0 removes it.
        nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
    }

    public void setName(CharSequence name) {
        nameView.setText(name);
    }

    public void setName(int name) {
        setName(resources.getString(name));
    }

    public void setNameColor(int color) {
        nameView.setTextColor(color);
    }

    @Override
    public void setPressed(boolean pressed) {
        // Copies the row's pressed state to the arrow icon before the row's own state is set.
        if (moreIcon != null) {
            moreIcon.setPressed(pressed);
        }
        super.setPressed(pressed);
    }

    public void setIcon(int resId) {
        iconView.setImageResource(resId);
    }

    public void setNewTipVisible(boolean visible) {
        // Requires a new_tip view in the layout; onFinishInflate calls this only when one exists.
        newTipView.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public boolean performClick() {
        // Returns false when disabled, so neither the listener nor the toggle reacts.
        if (!enabled) {
            return false;
        }
        Log.d(getClass().getSimpleName(), "doClick");
        // A click listener takes precedence: with one set, switch mode does not toggle by itself.
        if (this.clickListener != null) {
            this.clickListener.onClick(this);
        }else if (switchMode) {
            boolean newState = !isChecked();
            setChecked(newState);
            if (changeListener != null) {
                // The new state reaches the listener boxed as a Boolean in the Object parameter.
                changeListener.onPreferenceChange(this, newState);
            }
        }
        return true;
    }

    public String getValue() {
        return value;
    }

    public CharSequence getText() {
        return summaryView.getText();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public void setOnPrefenceChangeListener(OnPrefenceChangeListener listener) {
        this.changeListener = listener;
    }

    public interface OnPrefenceChangeListener {
        void onPreferenceChange(DxPreference p, Object newValue);
    }
}
