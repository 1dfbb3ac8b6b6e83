package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvonor.games.add.subtract.multiply.divide.R;

import java.util.ArrayList;

import app.ads.interstitial.LevelAdapter;

/**
 * One page of a level screen: the level names in a grid (LevelAdapter). Levels from position
 * unlockFrom on are locked (the first level never is); the level screens pass the stored open
 * level there and push a new one through updateCompletedLevel when a game saves progress.
 */
public class LevelFragment extends Fragment {

    private static final String ARG_NAMES = "names";
    private static final String ARG_MODE = "mode";
    private static final String ARG_UNLOCK_FROM = "unlockFrom";
    private static final String ARG_GAME_TYPE = "gameType";
    private static final int COLUMNS = 3;

    private LevelAdapter adapter;

    /**
     * mode is the tab of the level screen (0 learn/tricks, 1 easy, 2 medium) and goes to the game
     * as the "mode" extra; gameType (ADD, SUB, MULTI, DIV, ALL, BODMAS, BALANCE, RECALL) picks the
     * game screen.
     */
    public static LevelFragment newInstance(ArrayList<String> names, int mode, int unlockFrom, String gameType) {
        LevelFragment fragment = new LevelFragment();
        Bundle args = new Bundle();
        args.putStringArrayList(ARG_NAMES, names);
        args.putInt(ARG_MODE, mode);
        args.putInt(ARG_UNLOCK_FROM, unlockFrom);
        args.putString(ARG_GAME_TYPE, gameType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_level_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = requireArguments();
        RecyclerView recycler = view.findViewById(R.id.levelRecycler);
        recycler.setLayoutManager(new GridLayoutManager(requireContext(), COLUMNS));
        adapter = new LevelAdapter(args.getStringArrayList(ARG_NAMES), requireActivity(),
                args.getInt(ARG_MODE), args.getInt(ARG_UNLOCK_FROM), args.getString(ARG_GAME_TYPE));
        recycler.setAdapter(adapter);
    }

    /**
     * Takes the newly stored open level; the grid, if shown, relocks or unlocks its rows at once.
     */
    public void updateCompletedLevel(int level) {
        if (getArguments() != null)
            getArguments().putInt(ARG_UNLOCK_FROM, level);
        if (adapter != null)
            adapter.setUnlockFrom(level);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        adapter = null;
    }
}
