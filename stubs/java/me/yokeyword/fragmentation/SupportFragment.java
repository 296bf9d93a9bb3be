// Stand-in for the Fragmentation library (me.yokeyword:fragmentation), which no reachable registry
// serves: only the members this app calls.
package me.yokeyword.fragmentation;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * A Fragment that keeps its host activity in {@code _mActivity} from onAttach on, so subclasses can
 * use it as a Context before and after their view exists.
 */
public class SupportFragment extends Fragment {
    protected FragmentActivity _mActivity;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        _mActivity = requireActivity();
    }
}
