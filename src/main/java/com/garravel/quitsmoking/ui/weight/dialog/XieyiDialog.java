/*
 * Builds a two-button confirmation dialog about the agreement terms. Its title, message, button
 * labels and single-button mode are set through chained setters before it is shown. On each show
 * the views are refreshed from those fields, and two fixed bracketed phrases in the message become
 * coloured links that open the matching page in WebviewActivity. The buttons do nothing on their
 * own but forward to the caller's OnClickBottomListener, so the caller decides when to dismiss.
 */
package com.garravel.quitsmoking.ui.weight.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.engineer.linktextview.Linker;
import com.engineer.linktextview.internal.OnLinkClickListener;
import com.garravel.quitsmoking.R;
import com.garravel.quitsmoking.ui.activiy.WebviewActivity;

public class XieyiDialog extends Dialog {
    private TextView titleTv;
    private TextView messageTv;
    private String message;
    private String title;
    private String negtive;
    private String positive;
    private Button negtiveBn;
    private Button positiveBn;
    public OnClickBottomListener onClickBottomListener;
    /**
     * Stays -1 until setImageResId is called; it is only stored and returned by getImageResId.
     */
    private int imageResId = -1;
    /**
     * When true, refreshView hides the negative button so only the positive one remains.
     */
    private boolean isSingle = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xieyi_dialog_layout);
        // Tapping outside does not close the dialog, so the user has to answer through a button.
        setCanceledOnTouchOutside(false);
        initView();
        // initView must run first because refreshView writes to the views it binds.
        refreshView();
        initEvent();
    }


    private void initEvent() {
        // Neither button dismisses the dialog itself; if no listener has been set, clicks do
        // nothing.
        positiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onPositiveClick();
                }
            }
        });

        negtiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onNegtiveClick();
                }
            }
        });
    }


    private Context mContext;

    public XieyiDialog(Context context) {
        super(context, R.style.CustomDialog);
        mContext = context;
    }

    /**
     * Called from onCreate and again from show(). Because Dialog.show() runs onCreate on the first
     * show, the first display refreshes twice, and every later show picks up any setter changes
     * made since.
     */
    private void refreshView() {
        //If you do not set the Title Content, The Title component Gone


        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
            titleTv.setVisibility(View.VISIBLE);
        } else {
            titleTv.setVisibility(View.GONE);
        }

        // An empty message leaves the layout's own text in place, and the links below are then
        // applied to that text.
        if (!TextUtils.isEmpty(message)) {
            messageTv.setText(message);
        }


        // An empty label falls back to a fixed default text, here and for the negative button.
        if (!TextUtils.isEmpty(positive)) {
            positiveBn.setText(positive);
        } else {
            positiveBn.setText("确定");
        }


        if (!TextUtils.isEmpty(negtive)) {
            negtiveBn.setText(negtive);
        } else {
            negtiveBn.setText("取消");
        }

        if (isSingle) {
            negtiveBn.setVisibility(View.GONE);
        } else {
            negtiveBn.setVisibility(View.VISIBLE);
        }

        // Each string must appear verbatim in the shown message to be linked. It must also equal a
        // string compared in onLinkClickListener, or a click on it does nothing.
        String[] links= new String[]{
                "《用户许可协议》", "《隐私政策》"
        };
        // The link styling reads the text currently in messageTv, so it has to run after the
        // message is set above.
        new Linker.Builder()
                .content(messageTv.getText().toString())
                .textView(messageTv)
                .links(links)
                .linkColor(ContextCompat.getColor(mContext, R.color.color_0E80BA))
                .addOnLinkClickListener(onLinkClickListener)
                .apply();
    }



    /**
     * Compares the clicked phrase exactly and opens the page for it under its own title; a phrase
     * that matches neither string does nothing.
     */
    private OnLinkClickListener onLinkClickListener= new OnLinkClickListener() {
        @Override
        public void onClick(View textView, String str) {
            if (str.equals("《用户许可协议》")){
                WebviewActivity.start(mContext,"https://quit.example/h5/agreement/yhxy","用户协议");
            }else  if (str.equals("《隐私政策》")){
                WebviewActivity.start(mContext,"https://quit.example/h5/agreement/yszc","隐私政策");
            }

        }
    };
    @Override
    public void show() {
        // Refreshing after super.show() makes setter calls made between shows take effect on
        // screen.
        super.show();
        refreshView();
    }


    private void initView() {

        negtiveBn = findViewById(R.id.negtive);
        positiveBn = findViewById(R.id.positive);
        titleTv = findViewById(R.id.title);
        messageTv = findViewById(R.id.message);

    }

    public XieyiDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public XieyiDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public XieyiDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public XieyiDialog setImageResId(int imageResId) {
        this.imageResId = imageResId;
        return this;
    }

    public XieyiDialog setPositive(String positive) {
        this.positive = positive;
        return this;
    }

    public XieyiDialog setNegtive(String negtive) {
        this.negtive = negtive;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public String getNegtive() {
        return negtive;
    }

    public String getPositive() {
        return positive;
    }

    public int getImageResId() {
        return imageResId;
    }

    public boolean isSingle() {
        return isSingle;
    }

    public XieyiDialog setSingle(boolean single) {
        isSingle = single;
        return this;
    }

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }

}
