/*
 * Input sheet hosted as a DialogFragment. onCreateDialog supplies a themed Dialog, onCreateView
 * inflates the edit box and send button, and onStart fits the window to full width at the bottom
 * each time it starts. Callers show it with showReplyView and register an OnReplyListener. The
 * listener is read only when send is tapped, so setting it after showing still works. Send rejects
 * empty text, passes the text to the listener if one is set, then dismisses.
 */
package com.garravel.quitsmoking.ui.weight.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.ToastUtils;
import com.garravel.quitsmoking.R;

/**
 * Bottom input sheet for writing a comment or a reply. The typed text goes to the listener, which
 * callers set after showReplyView, so it is read only when the user taps send.
 */
public class QuanZiReplyView extends DialogFragment {
    /**
     * May be null; send then dismisses without delivering the text.
     */
    private OnReplyListener mOnReplyListener;

    public interface OnReplyListener {
        /**
         * Receives the text exactly as typed, with no trimming.
         */
        void onReply(String content);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_quanzi_reply, container, false);
        final EditText etContent = view.findViewById(R.id.et_content);
        TextView tvSend = view.findViewById(R.id.tv_send);
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = etContent.getText().toString();
                // Only an empty string is rejected, so text made only of spaces still passes.
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showLong("请输入内容");
                    return;
                }
                if (mOnReplyListener != null) {
                    mOnReplyListener.onReply(content);
                }
                dismiss();
            }
        });
        // Focus goes to the input so that the keyboard, forced visible in onStart, types into it.
        etContent.requestFocus();
        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new Dialog(getContext(), R.style.DialogTheme);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start and reapplies the window settings once the dialog's window exists.
        initDialogParams();
    }

    private void initDialogParams() {
        Dialog dialog = getDialog();
        DisplayMetrics dm = new DisplayMetrics();
        // If the activity or the window is missing, only the outside-tap setting below is applied.
        if (getActivity() != null && getActivity().getWindowManager() != null && dialog.getWindow() != null) {
            dialog.getWindow().setWindowAnimations(R.style.AnimBottom);
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Full screen width at the bottom; the keyboard opens with the sheet and pushes it up.
            dialog.getWindow().setLayout(dm.widthPixels, dialog.getWindow().getAttributes().height);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        // A tap outside the sheet cancels it without calling the listener.
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Removes any fragment already under tag in the same transaction, so only one sheet is shown.
     */
    public void showReplyView(String tag, FragmentManager fragmentManager) {
        // show commits ft, so removing the old sheet and adding this one happen in a single
        // commit; calling this twice with one tag leaves one sheet.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment prevFragment = fragmentManager.findFragmentByTag(tag);
        if (prevFragment != null) {
            ft.remove(prevFragment);
        }
        show(ft, tag);
    }

    public void setOnReplyListener(OnReplyListener onReplyListener) {
        this.mOnReplyListener = onReplyListener;
    }
}
