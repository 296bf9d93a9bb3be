/*
 * Hosts three list fragments in fl_container, switched by a RadioGroup, and opens
 * PublishJournalActivity from imv_add. init shows NewRijiFragment first. Each checked change finds
 * the index of the checked button, and setIndexSelected maps 0, 1 and 2 to MyRijiFragment,
 * NewRijiFragment and SelectedFragment.
 */
package com.garravel.quitsmoking.ui.fragment.riji;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.BarUtils;
import com.garravel.quitsmoking.R;
import com.garravel.quitsmoking.base.BaseFragment;
import com.garravel.quitsmoking.ui.activiy.PublishJournalActivity;

public class RijiFragment extends BaseFragment {


    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;



    public static RijiFragment newInstance() {
        return new RijiFragment();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_riji;
    }

    @Override
    protected void init(View rootView) {
        // The title row starts below the status bar that MainActivity colours over the window's top.
        rootView.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);
        changeFragment(NewRijiFragment.newInstance());
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The index is the checked button's position among the group's children, so every
                // child must be a RadioButton, and their order decides which tab opens.
                for (int i = 0; i < group.getChildCount(); i++) {
                    RadioButton radioButton = (RadioButton) group.getChildAt(i);
                    if (radioButton.isChecked()){
                        setIndexSelected(i);
                        break;
                    }
                }
            }
        });
    }


    /**
     * 选择tab
     */
    private void setIndexSelected(int index) {
        // Any index other than 0, 1 or 2 leaves the current child in place.
        switch (index){
            case 0:{
                changeFragment(MyRijiFragment.newInstance());
                break;
            }
            case 1:{
                changeFragment(NewRijiFragment.newInstance());
                break;
            }
            case 2:{
                changeFragment(SelectedFragment.newInstance());
                break;
            }
        }
    }

    /**
     * Each call gets a new instance, and replace removes the previous child, so a tab's loaded
     * rows and cursor are lost on every switch and the new one fetches its first page when it
     * resumes.
     */
    private void changeFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fl_container, fragment);
        fragmentTransaction.commit();
    }

    @OnClick(R.id.imv_add)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imv_add:
                PublishJournalActivity.start(_mActivity);
                break;
        }
    }
}
