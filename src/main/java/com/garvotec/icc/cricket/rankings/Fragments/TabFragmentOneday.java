/*
 * Shows one-day rankings either for teams or, through a three-item spinner, for batsmen, bowlers
 * or all-rounders, chosen with a two-state toggle. Each choice starts an AsyncTask that fetches
 * rows from ODIData off the main thread. Its onPostExecute passes them through getDataFromDB,
 * which saves a good result to the database or falls back to the cached copy. It then updates the
 * error text on MainActivity and installs CustomListAdapter for players or CustomListAdapter2 for
 * teams. The static mState holds the toggle states and spinner index across fragment instances, so
 * onCreateView and regenerate restore the same list, and running tasks are tracked so
 * onDestroyView can cancel them.
 */
package com.garvotec.icc.cricket.rankings.Fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.garvotec.icc.cricket.rankings.Activities.MainActivity;
import com.garvotec.icc.cricket.rankings.Adapters.CustomListAdapter;
import com.garvotec.icc.cricket.rankings.Adapters.CustomListAdapter2;
import com.garvotec.icc.cricket.rankings.Interfaces.IFragmentToActivity;
import com.garvotec.icc.cricket.rankings.Objects.Constant;
import com.garvotec.icc.cricket.rankings.Objects.ICCdata;
import com.garvotec.icc.cricket.rankings.Objects.State;
import com.garvotec.icc.cricket.rankings.R;
import com.garvotec.icc.cricket.rankings.Servers.ODIData;
import com.garvotec.icc.cricket.rankings.Utils.DatabaseHandler;
import com.garvotec.icc.cricket.rankings.Utils.Serielize;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.honorato.multistatetogglebutton.MultiStateToggleButton;
import org.honorato.multistatetogglebutton.ToggleButton;

public class TabFragmentOneday extends Fragment implements Spinner.OnItemSelectedListener {

    public static final String MyPREFERENCES = "MyPrefs";
    /**
     * Static and shared by all instances; each task sets it on the main thread from the rows it
     * fetched itself.
     */
    public static ArrayList<HashMap<String,String>> id;
    static int j=0;
    /**
     * Shared by all instances and created only once; it holds the toggle states and the spinner
     * index, and setfragmentCommunication may replace it from outside.
     */
    private static State mState;
    /**
     * Status text for a null result; errorMsg below is the one shown for an empty list.
     */
    static String errorMSG = "Network Problem";
    /**
     * Timestamp of the last cached row read by getDataFromDB, shown in the "Updated since" toast.
     */
    private static String TimeCheck = " ";
    /**
     * Set to 1 when the last getDataFromDB call served cached data and to 0 after it saved fresh
     * data. A null result with ten or fewer stored rows sets neither, so the earlier value decides
     * the toast.
     */
    private static int checker = 0;
    /**
     * Latches true once the fragment has been shown to the user and is never cleared here; three
     * of the four tasks use it to decide whether to show the progress dialog.
     */
    private static boolean visibl = false;
    MultiStateToggleButton button;
    List<String> categories;
    TabFragmentOneday context;
    CustomListAdapter customListAdapter;
    CustomListAdapter2 customListAdapter2;
    ArrayAdapter<String> dataAdapter;
    DatabaseHandler db;
    ListView lv;
    ArrayList<HashMap<String, String>> mdata;
    ProgressDialog progressDialog;
    Spinner spinner;
    ImageView spinnerarrow;
    View view;
    ODIData MData = new ODIData();
    /**
     * Toggle states: index 0 set means the team list, index 1 set means the player list with its
     * spinner.
     */
    boolean[] states = {true, false};
    /**
     * Spinner index: 0 batsmen, 1 bowlers, 2 all-rounders, matching the order categories is filled
     * in.
     */
    int spid = 0;
    private IFragmentToActivity mCallback;
    private String errorMsg = "Network Problem";
    /**
     * The loads started from this view, cancelled when it is destroyed.
     */
    List<AsyncTask<?, ?, ?>> tasks = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        db = new DatabaseHandler(getActivity().getApplicationContext());
        mdata = new ArrayList<>();
        // id is static, so this also resets the list that any other instance last set.
        id = new ArrayList<>();
        // Only the first instance creates the state; later ones reuse it, which is how a recreated
        // fragment gets its earlier selection back.
        if (mState == null) {
            mState = new State();
        }
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading...");
        progressDialog.setIndeterminate(false);
        categories = new ArrayList<>();
        categories.clear();
        // Item order must match the spid and onItemSelected branches: 0 Batsman, 1 Bowler, 2
        // Allrounder.
        categories.add("Batsman");
        categories.add("Bowler");
        categories.add("Allrounder");


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        dataAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_dropdown_item, categories);
        context = this;
        view = inflater.inflate(R.layout.tab_fragment_oneday, container, false);

        spinner = (Spinner) view.findViewById(R.id.spinner);
        spinner.setOnItemSelectedListener(this);

        lv = (ListView) view.findViewById(R.id.listView);

        button = (MultiStateToggleButton) view.findViewById(R.id.mstb_multi_id);

        // Restores the remembered view: the player toggle shows the spinner at the saved index and
        // loads that category, otherwise the team list loads. A null saved button state keeps the
        // default team selection.
        if (mState != null) {
            if (mState.getButtonState() != null) states = mState.getButtonState();
            spid = mState.getSpinner_id();
            button.setStates(states);
            if (states[1]) {

                spinner.setAdapter(dataAdapter);
                spinner.setSelection(spid);
                spinner.setVisibility(View.VISIBLE);
                if (spid == 0) {
                    mState.setSpinner_id(spid);
                    new ODIBatsmen().execute();
                } else if (spid == 1) {
                    mState.setSpinner_id(spid);
                    new ODIBowler().execute();
                } else if (spid == 2) {
                    mState.setSpinner_id(spid);
                    new ODIAllrounder().execute();
                }
            } else {
                // The team path writes the toggle's current states back into mState before
                // loading.
                mState.setButtonState(button.getStates());
                button.setStates(states);
                new ODITeam().execute();
            }
        }

        button.setStates(states);
        // Choosing the player toggle only reveals the spinner, and the load itself starts from
        // onItemSelected. The team toggle loads at once and hides the spinner. Both paths save the
        // new toggle states.
        button.setOnValueChangedListener(new ToggleButton.OnValueChangedListener() {
            @Override
            public void onValueChanged(int position) {
                if (position == 1) {
                    spinner.setAdapter(dataAdapter);
                    spinner.setVisibility(View.VISIBLE);
                    mState.setButtonState(button.getStates());
                } else {
                    new ODITeam().execute();
                    spinner.setVisibility(View.GONE);
                    mState.setButtonState(button.getStates());
                }
            }
        });

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            visibl = isVisibleToUser;
        }
    }

    /**
     * Saves the chosen index before starting the matching load so a later restore picks the same
     * category; indices past 2 are ignored.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        if (i == 0) {
            mState.setSpinner_id(i);
            new ODIBatsmen().execute();
        } else if (i == 1) {
            mState.setSpinner_id(i);
            new ODIBowler().execute();
        } else if (i == 2) {
            mState.setSpinner_id(i);
            new ODIAllrounder().execute();
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    public State getfragmentCommunication()//getter
    {
        return mState;
    }

    /**
     * Replaces the shared state and rebuilds from it at once; regenerate touches button and
     * spinner, so the view must already exist.
     */
    public void setfragmentCommunication(State fState) {
        mState = fState;
        regenerate();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mCallback = (IFragmentToActivity) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement IFragmentToActivity");
        }
    }

    /**
     * Same restore as in onCreateView, except the team path also hides the spinner and starts its
     * load before saving the toggle states.
     */
    public void regenerate() {
        if (mState != null) {
            if (mState.getButtonState() != null) states = mState.getButtonState();
            spid = mState.getSpinner_id();
            button.setStates(states);
            if (states[1]) {
                spinner.setAdapter(dataAdapter);
                spinner.setSelection(spid);
                spinner.setVisibility(View.VISIBLE);
                if (spid == 0) {
                    mState.setSpinner_id(spid);
                    new ODIBatsmen().execute();
                } else if (spid == 1) {
                    mState.setSpinner_id(spid);
                    new ODIBowler().execute();
                } else if (spid == 2) {
                    mState.setSpinner_id(spid);
                    new ODIAllrounder().execute();
                }
            } else {
                new ODITeam().execute();
                mState.setButtonState(button.getStates());
                button.setStates(states);
                spinner.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Writes the load outcome into the activity's static error view: blank when there are rows,
     * errorMsg for an empty list, errorMSG for null.
     */
    public void setText(ArrayList<HashMap<String, String>> b) {

        if (b != null) {
            if (b.size() != 0) {
                MainActivity.mError.setText(" ");
            } else {
                MainActivity.mError.setText(errorMsg);
            }

        } else {
            MainActivity.mError.setText(errorMSG);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Loads still running would post to this dead view, so they are cancelled, and the dialog
        // goes with the view.
        for (AsyncTask<?, ?, ?> task : tasks) {
            // cancel(false) lets a running doInBackground finish, but AsyncTask then calls
            // onCancelled instead of onPostExecute.
            task.cancel(false);
        }
        // Tasks are only removed from the list here, so finished ones stay in it until the view
        // goes.
        tasks.clear();
        progressDialog.dismiss();
    }

    @Override
    public void onDetach() {
        // Cleared on detach; TimeStamp dereferences it, so TimeStamp may only run while the
        // fragment is attached.
        mCallback = null;
        super.onDetach();
    }

    /**
     * A network result with two or more rows is kept and saved under cid with its name and type;
     * null, empty or single-row results fall back to the cached database row for cid.
     */
    public ArrayList<HashMap<String, String>> getDataFromDB(int cid, String name, String type, ArrayList<HashMap<String, String>> data) throws IOException {
        if (data != null) {
            // size() > 1 already implies a non-empty list; for example 30 rows are saved, while a
            // single row is replaced by the cached copy.
            if (data.size() != 0 && data.size() > 1) {
                checker = 0;
                // The rows are stored serialized along with the current time as text, which later
                // becomes TimeCheck.
                db.addData(new ICCdata(cid, name, type, Serielize.serialize(data), new Date().toString()));
            } else {
                try {
                    // If reading or deserializing fails, the exception is logged and the network
                    // result is returned unchanged.
                    ICCdata iccData = db.getData(cid);
                    data = (ArrayList<HashMap<String, String>>) Serielize.deserialize(iccData.getData());
                    TimeCheck = iccData.getTimestamp();
                    checker = 1;
                } catch (Exception ex) {
                    Log.d("Exeption", ex.toString());
                }

            }

        } else {
            // A null result reads the cache only when the database holds more than ten rows;
            // otherwise null is returned.
            if (db.getDataCount() > 10) {
                try {
                    ICCdata iccData = db.getData(cid);
                    data = (ArrayList<HashMap<String, String>>) Serielize.deserialize(iccData.getData());
                    TimeCheck = iccData.getTimestamp();
                    checker = 1;
                } catch (Exception ex) {
                    Log.d("Exeption", ex.toString());
                }
            }
        }
        TimeStamp(checker);
        return data;
    }

    public void TimeStamp(int d)
    {
        // Toasts the cache age only for cached data and only while the fragment is not hidden.
        if (d == 1 && !isHidden()) {
            mCallback.showToast("Updated since " + TimeCheck);
        }
    }

    /**
     * Loads all-rounder rows: onPreExecute and onPostExecute run on the main thread and
     * doInBackground on a worker. The other three tasks follow the same steps with their own
     * fetch, cache id and adapter.
     */
    private class ODIAllrounder extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Registered so onDestroyView can cancel it.
            tasks.add(this);
            if (!progressDialog.isShowing() && visibl) {
                progressDialog.show();

            }

        }

        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {
            return MData.GetODIAllrounder();
        }

        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
            super.onPostExecute(result);

            try {
                // An IOException from saving skips the assignment, so id keeps its previous list
                // and the old rows stay shown.
                id = getDataFromDB(Constant.ODI_ALLROUNDER_ID, Constant.NAME_ALLROUNDER, Constant.TYPE_ODI, result);
            } catch (IOException e) {
                e.printStackTrace();
            }

            setText(id);

            if (id != null) {
                if (id.size() != 0) {
                    // context is this fragment, set in onCreateView; player lists use
                    // CustomListAdapter.
                    customListAdapter = new CustomListAdapter(context.getActivity(), id, Constant.PLAYER);
                    lv.setAdapter(customListAdapter);
                    customListAdapter.notifyDataSetChanged();
                }
            }
            // Dismissed only if showing, since onPreExecute may have skipped showing the dialog.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    private class ODITeam extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            tasks.add(this);
            if (!progressDialog.isShowing() && visibl) {
                progressDialog.show();

            }

        }

        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {
            return MData.GetODITeam();
        }

        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
            super.onPostExecute(result);

            try {
                id = getDataFromDB(Constant.ODI_TEAM_ID, Constant.NAME_TEAM, Constant.TYPE_ODI, result);
            } catch (IOException e) {
                e.printStackTrace();
            }

            setText(id);

            if (id != null) {
                if (id.size() != 0) {

                    // Teams use CustomListAdapter2, which has the points and matches columns.
                    customListAdapter2 = new CustomListAdapter2(context.getActivity(), id, Constant.TEAM);
                    lv.setAdapter(customListAdapter2);
                    customListAdapter2.notifyDataSetChanged();
                }
            }
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    private class ODIBowler extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            tasks.add(this);
            if (!progressDialog.isShowing() && visibl) {
                progressDialog.show();

            }

        }

        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {
            return MData.GetODIBowler();
        }

        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
            super.onPostExecute(result);


            try {
                id = getDataFromDB(Constant.ODI_BOWLER_ID, Constant.NAME_BOWLER, Constant.TYPE_ODI, result);
            } catch (IOException e) {
                e.printStackTrace();
            }

            setText(id);
            if (id != null) {
                if (id.size() != 0) {
                    customListAdapter = new CustomListAdapter(context.getActivity(), id, Constant.PLAYER);
                    lv.setAdapter(customListAdapter);
                    customListAdapter.notifyDataSetChanged();
                }
            }
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    private class ODIBatsmen extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            tasks.add(this);
            // Unlike the other tasks, this one checks isVisible(), the fragment's current
            // visibility, rather than the latched visibl.
            if (!progressDialog.isShowing() && isVisible()) {
                progressDialog.show();

            }

        }

        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {
            return MData.GetODIBatsMen();
        }

        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
            super.onPostExecute(result);

            try {
                id = getDataFromDB(Constant.ODI_BATSMAN_ID, Constant.NAME_BATSMAN, Constant.TYPE_ODI, result);
            } catch (IOException e) {
                e.printStackTrace();
            }

            setText(id);

            if (id != null) {
                if (id.size() != 0) {
                    customListAdapter = new CustomListAdapter(context.getActivity(), id, Constant.PLAYER);
                    lv.setAdapter(customListAdapter);
                    customListAdapter.notifyDataSetChanged();
                }
            }
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }
}
