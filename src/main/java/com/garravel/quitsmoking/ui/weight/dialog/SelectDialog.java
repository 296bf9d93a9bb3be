/*
 * Bottom-anchored choice list. The constructor takes the host activity, theme, listener and
 * labels. onCreate sizes the window, fills a ListView with one row per label through an
 * ArrayAdapter, and wires the rows and the cancel row. The listener gets the adapter's own
 * arguments, so position indexes directly into the labels list.
 */
package com.garravel.quitsmoking.ui.weight.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garravel.quitsmoking.R;

import java.util.List;

/**
 * Bottom list of choices with a 取消 row. Tapping a choice calls the listener, then closes.
 */
public class SelectDialog extends Dialog {
    private Activity mActivity;
    /**
     * Called for row taps only and without a null check, so one must be supplied. Cancel and
     * outside taps close the dialog without calling it.
     */
    private SelectDialogListener mListener;
    /**
     * Shown in list order, so position 0 is the first label.
     */
    private List<String> mNames;

    public interface SelectDialogListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    public SelectDialog(Activity activity, int themeResId, SelectDialogListener listener, List<String> names) {
        super(activity, themeResId);
        this.mActivity = activity;
        this.mListener = listener;
        this.mNames = names;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_layout);
        setCanceledOnTouchOutside(true);
        // Full width, at the bottom of the screen.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        ListView lvSelect = findViewById(R.id.lv_select);
        TextView tvCancel = findViewById(R.id.tv_cancel);
        // Each label fills one item_select_dialog row. With no text field id given, ArrayAdapter
        // needs that layout to be a TextView.
        lvSelect.setAdapter(new ArrayAdapter<>(mActivity, R.layout.item_select_dialog, mNames));
        lvSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener runs before dismiss, so its work starts while this dialog is still
                // showing.
                mListener.onItemClick(parent, view, position, id);
                dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
