/*
 * Lists nine division tricks in a vertical RecyclerView. onViewCreated makes a new list, sets a
 * LinearLayoutManager and calls addTricks. addTricks appends one HintItem per trick, made of its
 * text, its drawable and a video id read from preferences. It then builds a GameHintAdapter over
 * that list, with the activity's video frame and the "Div" tag. Rows appear in the order they are
 * added.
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

public class DivisionTricksFragment extends Fragment {
    RecyclerView trickRecycler;
    /**
     * Holds the HintItem rows that are handed to the adapter. It is replaced on each
     * onViewCreated.
     */
    ArrayList trickList;

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // A fresh list on each onViewCreated keeps rows from being appended a second time to an old
        // list.
        trickList = new ArrayList();
        // The recycler comes from fragment_tricks_list, the layout inflated in onCreateView.
        trickRecycler = requireView().findViewById(ViewIds.trick_recycler);
        // LinearLayoutManager defaults to a vertical list, one row under the next.
        trickRecycler.setLayoutManager(new LinearLayoutManager(requireContext()));
        addTricks();
    }

    /**
     * Reads both trickList and trickRecycler, so it must run only after onViewCreated has set
     * them.
     */
    private void addTricks() {
        // Each row reads its video id from its own DIV_TRICK_*_VID_ID key. Rows 7 and 9 and the
        // double trick fall back to the literal string "Null", and the others fall back to a fixed
        // id string.
        trickList.add(new HintItem(getString(StringRes.division_trick_2), DrawableIds.division_trick_2, PrefsUtil.getStringOr(requireContext(), "DIV_TRICK_2_VID_ID", "z5LciA9sRqk")));
        trickList.add(new HintItem(getString(StringRes.division_trick_3), DrawableIds.division_trick_3, PrefsUtil.getStringOr(requireContext(), "DIV_TRICK_3_VID_ID", "9WVqTrxyxyw")));
        trickList.add(new HintItem(getString(StringRes.division_trick_4), DrawableIds.division_trick_4, PrefsUtil.getStringOr(requireContext(), "DIV_TRICK_4_VID_ID", "QQ9J6qutHy8")));
        trickList.add(new HintItem(getString(StringRes.division_trick_5), DrawableIds.division_trick_5, PrefsUtil.getStringOr(requireContext(), "DIV_TRICK_5_VID_ID", "02g0lI-t4GY")));
        trickList.add(new HintItem(getString(StringRes.division_trick_6), DrawableIds.division_trick_6, PrefsUtil.getStringOr(requireContext(), "DIV_TRICK_6_VID_ID", "QSuq4q6Chp8")));
        trickList.add(new HintItem(getString(StringRes.division_trick_7), DrawableIds.division_trick_7, PrefsUtil.getStringOr(requireContext(), "DIV_TRICK_7_VID_ID", "Null")));
        trickList.add(new HintItem(getString(StringRes.division_trick_8), DrawableIds.division_trick_8, PrefsUtil.getStringOr(requireContext(), "DIV_TRICK_8_VID_ID", "LcKioWUcfUE")));
        trickList.add(new HintItem(getString(StringRes.division_trick_9), DrawableIds.division_trick_9, PrefsUtil.getStringOr(requireContext(), "DIV_TRICK_9_VID_ID", "Null")));
        trickList.add(new HintItem(getString(StringRes.division_trick_double), DrawableIds.division_trick_double, PrefsUtil.getStringOr(requireContext(), "DIV_TRICK_DBL_VID_ID", "Null")));

        // The adapter gets the video frame from the activity's hierarchy and the "Div" tag. The
        // multiplication list passes "Multi".
        GameHintAdapter addition_hint_adapter = new GameHintAdapter(requireContext(), trickList, requireActivity().findViewById(ViewIds.video_frame), "Div");
        // The adapter is set last, once all nine rows are in the list.
        trickRecycler.setAdapter(addition_hint_adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The multiplication list inflates the same layout, so the two screens differ only in
        // their rows and tag.
        return inflater.inflate(LayoutIds.fragment_tricks_list, container, false);
    }
}
