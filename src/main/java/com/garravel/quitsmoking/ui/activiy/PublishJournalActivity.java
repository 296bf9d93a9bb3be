/*
 * Lets the user write a diary entry of up to 400 characters, optionally with up to three pictures,
 * and post it. The imvGk toggle picks the path: while it is selected the picture grid is hidden
 * and the text is posted alone with diaryadd flag 0. While it is not selected the grid is shown
 * and the post uses flag 1, after each path in mPicList has been uploaded in its own request.
 * Pictures come from the camera or album through a selection dialog and are appended to mPicList
 * in onActivityResult. Publish is disabled while a request runs, and onError turns it back on.
 */
package com.garravel.quitsmoking.ui.activiy;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.previewlibrary.GPreviewBuilder;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.garravel.quitsmoking.R;
import com.garravel.quitsmoking.base.BaseActivity;
import com.garravel.quitsmoking.model.Api;
import com.garravel.quitsmoking.model.BaseCallEntity;
import com.garravel.quitsmoking.model.domain.UserViewInfo;
import com.garravel.quitsmoking.ui.adapter.GridViewAdapter;
import com.garravel.quitsmoking.ui.weight.dialog.PublishJournaldialog;
import com.garravel.quitsmoking.ui.weight.dialog.SelectDialog;
import com.garravel.quitsmoking.utils.GlideEngine;
import com.garravel.quitsmoking.utils.MyCallback;
import com.garravel.quitsmoking.utils.RetrofitManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

public class PublishJournalActivity extends BaseActivity {

    /**
     * Opens this screen from any Context with no extras, so each start begins with empty text and
     * no pictures.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PublishJournalActivity.class);
        context.startActivity(intent);
    }

    @BindView(R.id.tv_doubt)
    public TextView tvDoubt;

    @BindView(R.id.et_content)
    public EditText etContent;
    @BindView(R.id.imv_gk)
    public ImageView imvGk;
    @BindView(R.id.gridView)
    GridView gridView;
    @BindView(R.id.tv_publish)
    public TextView tvPublish;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_publish_journal;
    }

    /**
     * Local file paths of the chosen pictures, in the order they were picked. Publish uploads them
     * and joins their returned values in this same order. Selection is only offered while fewer
     * than three are held.
     */
    private ArrayList<String> mPicList = new ArrayList<>();
    /**
     * Preview items, rebuilt from mPicList on every preview so they always match the current
     * pictures.
     */
    private ArrayList<UserViewInfo> mThumbViewInfoList = new ArrayList<>();

    private Context mContext;
    private GridViewAdapter mGridViewAddImgAdapter;

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initView() {
        // Starts selected with the grid hidden, so publishing without touching the toggle posts
        // text only with flag 0.
        imvGk.setSelected(true);
        gridView.setVisibility(View.GONE);

        mContext = this;
        mGridViewAddImgAdapter = new GridViewAdapter(mContext, mPicList);
        gridView.setAdapter(mGridViewAddImgAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
                // A tap on the last visible cell opens picture selection unless three pictures are
                // already held; in that case, like every other cell, it previews. Example: with
                // one picture held, the tap calls selectPic(2).
                if (pos == parent.getChildCount() - 1) {
                    if (mPicList.size() == 3) {
                        viewPluImg(pos);
                    } else {
                        selectPic(3 - mPicList.size());
                    }
                } else {
                    viewPluImg(pos);
                }

            }
        });
    }

    /**
     * Opens the preview at the tapped position with a numeric indicator, after refilling
     * mThumbViewInfoList from mPicList.
     */
    private void viewPluImg(int position) {

        mThumbViewInfoList.clear();
        for (int i = 0; i < mPicList.size(); i++) {
            UserViewInfo info = new UserViewInfo(mPicList.get(i));
            mThumbViewInfoList.add(info);
        }
        GPreviewBuilder.from(PublishJournalActivity.this)
                .setData(mThumbViewInfoList)
                .setCurrentIndex(position)
                .setType(GPreviewBuilder.IndicatorType.Number).start();
    }


    /**
     * Both choices start with request code 101, which onActivityResult handles. The album allows 3
     * - mPicList.size() picks, so with one picture held at most two more can be chosen.
     */
    private void selectPic(int maxNum) {

        List<String> dialogList = new ArrayList<>();
        // List order sets the positions the switch below reads: the first entry starts the camera,
        // the second the album.
        dialogList.add("拍照");
        dialogList.add("相册");
        showDialog(new SelectDialog.SelectDialogListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0: // 直接调起相机
                        EasyPhotos.createCamera(PublishJournalActivity.this).setFileProviderAuthority("com.garravel.quitsmoking.fileprovider").start(101);
                        break;
                    case 1:  // 直接调起相册
                        EasyPhotos.createAlbum(PublishJournalActivity.this, false, GlideEngine.getInstance())
                                .setCount(3 - mPicList.size())
                                .start(101);
                        break;

                }
            }
        }, dialogList);


    }

    @OnClick({R.id.imv_doubt, R.id.imv_gk, R.id.tv_back, R.id.tv_publish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imv_doubt:
                // INVISIBLE keeps the view's space in the layout, so toggling the tip does not
                // shift the views around it.
                if (tvDoubt.getVisibility() == View.VISIBLE) {
                    tvDoubt.setVisibility(View.INVISIBLE);
                } else {
                    tvDoubt.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_back:
                // Back with no text closes at once; with text, PublishJournaldialog is shown
                // instead of closing.
                if (TextUtils.isEmpty(etContent.getText().toString())) {
                    finish();
                } else {
                    PublishJournaldialog publishJournaldialog = new PublishJournaldialog(this);
                    publishJournaldialog.show();
                }
                break;
            case R.id.imv_gk:
                // Selecting hides the grid and makes publish text-only; deselecting shows the grid
                // so pictures are added and uploaded.
                if (imvGk.isSelected()) {
                    imvGk.setSelected(false);
                    gridView.setVisibility(View.VISIBLE);
                } else {
                    imvGk.setSelected(true);
                    gridView.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_publish:
                // Both checks return before the button is disabled, so publish stays usable after
                // a rejected entry.
                if (TextUtils.isEmpty(etContent.getText().toString())) {
                    ToastUtils.showLong("请输入日记内容");
                    return;
                }
                // String.length counts UTF-16 units, so 400 is accepted and 401 rejected; a
                // character outside the Basic Multilingual Plane, such as many emoji, counts as
                // two.
                if (etContent.getText().toString().length() > 400) {
                    ToastUtils.showLong("日记内容不能超过400字");
                    return;
                }

                // Text-only path with flag 0. Any pictures in mPicList are left out while the grid
                // is hidden.
                if (imvGk.isSelected()) {
                    // Disabling publish stops a second tap from sending a duplicate post. Success
                    // finishes the screen; failure re-enables the button through onError.
                    tvPublish.setEnabled(false);
                    tipDialog.show();
                    RetrofitManager.getInstance().getRetrofit().create(Api.class)
                            .diaryadd(etContent.getText().toString(), 0)
                            .enqueue(new MyCallback<BaseCallEntity<String>>() {
                                @Override
                                public void onResponse(Response<BaseCallEntity<String>> response) {
                                    tipDialog.dismiss();
                                    // Only HTTP 200 with status 10000 counts as success. Anything
                                    // else goes to onError with the body's message, or the HTTP
                                    // message when there is no body.
                                    if (response.code() == 200 && response.body().getStatus() == 10000) {
                                        ToastUtils.showLong(response.body().getMessage());
                                        finish();
                                    } else {
                                        onError(response.body() != null ? response.body().getMessage() : response.message());
                                    }
                                }

                                @Override
                                public void onFailure(Throwable t) {
                                    tipDialog.dismiss();
                                    onError(t.getMessage());
                                }
                            });
                    return;
                }
                // From here the grid is visible. The button stays disabled and the loading dialog
                // stays up until the final post finishes or an error occurs.
                tvPublish.setEnabled(false);
                tipDialog.show();

                // Holds one File per picture, at the same index as its path in mPicList.
                ArrayList<File> imagePaths = new ArrayList<>();
                // One slot per picture, filled by that picture's upload.
                ArrayList<String> imageList = new ArrayList<>(Collections.nCopies(mPicList.size(), (String) null));

                // With the grid shown but no pictures chosen, the text is posted with flag 1 and
                // no picture list.
                if (mPicList.size() == 0) {
                    RetrofitManager.getInstance().getRetrofit().create(Api.class)
                            .diaryadd(etContent.getText().toString(), 1)
                            .enqueue(new MyCallback<BaseCallEntity<String>>() {
                                @Override
                                public void onResponse(Response<BaseCallEntity<String>> response) {
                                    tipDialog.dismiss();
                                    if (response.code() == 200 && response.body().getStatus() == 10000) {
                                        ToastUtils.showLong(response.body().getMessage());
                                        finish();
                                    } else {
                                        onError(response.body() != null ? response.body().getMessage() : response.message());
                                    }
                                }

                                @Override
                                public void onFailure(Throwable t) {
                                    tipDialog.dismiss();
                                    onError(t.getMessage());
                                }
                            });
                    return;
                }

                // Each picture is uploaded in its own request and all of them run at once. Each
                // reply fills its picture's slot, so imageList keeps mPicList order whatever order
                // the replies come in.
                for (int i = 0; i < mPicList.size(); i++) {
                    // A final copy of i lets each callback fill its own slot after the loop has
                    // moved on.
                    final int index = i;
                    File file = new File(mPicList.get(i));
                    imagePaths.add(file);
                    // Each file is sent as a multipart field named "file", under the file's own
                    // name.
                    RequestBody imageBody = RequestBody.create(MediaType.parse("image/*"), imagePaths.get(i));
                    MultipartBody.Part part = MultipartBody.Part.createFormData("file", imagePaths.get(i).getName(), imageBody);
                    RetrofitManager.getInstance().getRetrofit().create(Api.class)
                            .uploadindex(part)
                            .enqueue(new MyCallback<BaseCallEntity<String>>() {
                                @Override
                                public void onResponse(Response<BaseCallEntity<String>> response) {

                                    // A non-200 code or a status other than 10000 calls onError,
                                    // which re-enables publish while other uploads may still be
                                    // running.
                                    if (response.code() == 200) {
                                        if (response.body().getStatus() == 10000) {
                                            ToastUtils.showLong(response.body().getMessage());
                                            imageList.set(index, response.body().getData());
                                            // Only the reply that fills the last empty slot posts
                                            // the diary. A failed upload leaves its slot empty, so
                                            // no diary is posted and onError lets the user publish
                                            // again.
                                            if (!imageList.contains(null)) {
                                                // Joins the filled slots in order with commas, and
                                                // the substring drops the trailing one. Example:
                                                // slots "a" and "b" build "a,b," and send "a,b".
                                                StringBuffer stringBuffer = new StringBuffer();
                                                for (int i = 0; i < imageList.size(); i++) {
                                                    stringBuffer.append(imageList.get(i));
                                                    stringBuffer.append(",");
                                                }

                                                RetrofitManager.getInstance().getRetrofit().create(Api.class)
                                                        .diaryadd(etContent.getText().toString(), 1, stringBuffer.toString().substring(0, stringBuffer.toString().length() - 1))
                                                        .enqueue(new MyCallback<BaseCallEntity<String>>() {
                                                            @Override
                                                            public void onResponse(Response<BaseCallEntity<String>> response) {
                                                                tipDialog.dismiss();
                                                                if (response.code() == 200 && response.body().getStatus() == 10000) {
                                                                    ToastUtils.showLong(response.body().getMessage());
                                                                    finish();
                                                                } else {
                                                                    onError(response.body() != null ? response.body().getMessage() : response.message());
                                                                }
                                                            }

                                                            @Override
                                                            public void onFailure(Throwable t) {
                                                                tipDialog.dismiss();
                                                                onError(t.getMessage());
                                                            }
                                                        });

                                            }
                                        } else {
                                            onError(response.body().getMessage());
                                        }


                                    } else {
                                        onError(response.message());
                                    }
                                }

                                @Override
                                public void onFailure(Throwable t) {
                                    // A network failure leaves this picture's slot empty, so the
                                    // diary is never posted from this attempt.
                                    onError(t.getMessage());
                                }
                            });


                }
                break;
        }
    }

    /**
     * System back with text asks for confirmation: the first action closes the screen, the second
     * only dismisses the dialog. With no text, back behaves as normal.
     */
    @Override
    public void onBackPressedSupport() {
        if (!TextUtils.isEmpty(etContent.getText().toString())) {
            new QMUIDialog.MessageDialogBuilder(this)
                    .setMessage("你还没有发布或者保存日记，确认不发布了吗？")
                    .addAction("不发了", new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            dialog.dismiss();
                            finish();

                        }
                    })
                    .addAction(0, "再看看", new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            dialog.dismiss();
                        }
                    }).show();
        } else {
            super.onBackPressedSupport();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 101 changes anything, so a cancelled pick keeps the
        // current pictures. Returned paths go after the existing ones.
        if (RESULT_OK == resultCode) {
            if (requestCode == 101) {
                ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS);
                for (int i = 0; i < resultPhotos.size(); i++) {
                    File file = new File(resultPhotos.get(i).path);
                    mPicList.add(resultPhotos.get(i).path);
                }
                // Refreshes the grid so it shows the newly added pictures.
                mGridViewAddImgAdapter.notifyDataSetChanged();
            }
        }


    }

    /**
     * A failed upload or publish shows its message, closes the loading dialog and enables publish
     * again, so the user can retry.
     */
    @Override
    public void onError(String message) {
        super.onError(message);
        tipDialog.dismiss();
        tvPublish.setEnabled(true);
    }

    /**
     * The dialog is shown only while the activity is not finishing, since a dialog cannot attach
     * to a window that is being torn down. It is returned in either case.
     */
    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle, listener, names);
        if (!this.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }


}
