package iscon.dev.myandroidphone.fragment;

import android.support.v4.app.Fragment;

/**
 * Parent of the feature fragments that HomeActivity shows.
 */
public class MasterFragment extends Fragment {
}
