/*
 * Lists nine multiplication tricks in a vertical RecyclerView. onViewCreated creates a new list,
 * sets a LinearLayoutManager and calls addTricks. addTricks appends one HintItem per trick,
 * pairing a string resource, a drawable and a video id from preferences. It then attaches a
 * GameHintAdapter built with the activity's video frame and the "Multi" tag. Row order follows the
 * order of the add calls.
 */
package app.tricks;

import app.adapter.GameHintAdapter;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StringRes;
import app.resources.ViewIds;
import app.util.PrefsUtil;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.HintItem;

import java.util.ArrayList;

public class MultiplicationTricksFragment extends Fragment {

    /**
     * Both fields are set in onViewCreated and are null until it runs.
     */
    RecyclerView trickRecycler;
    /**
     * Holds the HintItem rows that the adapter is built over.
     */
    ArrayList trickList;

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // A new list is made on each onViewCreated call, so earlier rows are never carried over or
        // duplicated.
        trickList = new ArrayList();
        // This recycler is found in fragment_tricks_list, which onCreateView inflates.
        trickRecycler = requireView().findViewById(ViewIds.trick_recycler);
        // Without a layout manager a RecyclerView lays out no rows. LinearLayoutManager stacks
        // them vertically by default.
        trickRecycler.setLayoutManager(new LinearLayoutManager(requireContext()));
        addTricks();
    }

    /**
     * Depends on trickList and trickRecycler, so it must run only after onViewCreated has assigned
     * both.
     */
    private void addTricks() {
        // Each row has its own MUL_TRICK_*_VID_ID key and a fixed fallback id string. None of
        // these falls back to "Null" as some division rows do.
        trickList.add(new HintItem(getString(StringRes.multiplication_trick_2), DrawableIds.multiplication_trick_2, PrefsUtil.getStringOr(requireContext(), "MUL_TRICK_2_VID_ID", "uzqLZCgX978")));
        trickList.add(new HintItem(getString(StringRes.multiplication_trick_3), DrawableIds.multiplication_trick_3, PrefsUtil.getStringOr(requireContext(), "MUL_TRICK_3_VID_ID", "gQk12YrloNU")));
        trickList.add(new HintItem(getString(StringRes.multiplication_trick_4), DrawableIds.multiplication_trick_4, PrefsUtil.getStringOr(requireContext(), "MUL_TRICK_4_VID_ID", "fTrFrm2fmMo")));
        trickList.add(new HintItem(getString(StringRes.multiplication_trick_5), DrawableIds.multiplication_trick_5, PrefsUtil.getStringOr(requireContext(), "MUL_TRICK_5_VID_ID", "9GVNfXjH3fo")));
        trickList.add(new HintItem(getString(StringRes.multiplication_trick_6), DrawableIds.multiplication_trick_6, PrefsUtil.getStringOr(requireContext(), "MUL_TRICK_6_VID_ID", "T6POFFaSycU")));
        trickList.add(new HintItem(getString(StringRes.multiplication_trick_7), DrawableIds.multiplication_trick_7, PrefsUtil.getStringOr(requireContext(), "MUL_TRICK_7_VID_ID", "ZOMj34s-Jto")));
        trickList.add(new HintItem(getString(StringRes.multiplication_trick_8), DrawableIds.multiplication_trick_8, PrefsUtil.getStringOr(requireContext(), "MUL_TRICK_8_VID_ID", "jk3eQvnwaTs")));
        trickList.add(new HintItem(getString(StringRes.multiplication_trick_9), DrawableIds.multiplication_trick_9, PrefsUtil.getStringOr(requireContext(), "MUL_TRICK_9_VID_ID", "4pFvIU484og")));
        trickList.add(new HintItem(getString(StringRes.multiplication_trick_double), DrawableIds.multiplication_trick_double, PrefsUtil.getStringOr(requireContext(), "MUL_TRICK_DBL_VID_ID", "fh83oYHwdxg")));

        // "Multi" is the tag this list hands the adapter, where the division list uses "Div". The
        // video frame is found through the activity, not this layout.
        GameHintAdapter addition_hint_adapter = new GameHintAdapter(requireContext(), trickList, requireActivity().findViewById(ViewIds.video_frame), "Multi");
        // The adapter is attached only after all nine rows have been added.
        trickRecycler.setAdapter(addition_hint_adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Shares fragment_tricks_list with the division list.
        return inflater.inflate(LayoutIds.fragment_tricks_list, container, false);
    }
}
