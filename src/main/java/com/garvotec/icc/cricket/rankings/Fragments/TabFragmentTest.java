/*
 * Shows test-format ranking lists in a ListView. A two-state toggle switches between a team list
 * and player lists, which a Batsman/Bowler/Allrounder spinner chooses between. Each list is loaded
 * by its own AsyncTask, which fetches rows through TestData off the main thread and passes them
 * through getDataFromDB. That method stores good results in the DatabaseHandler cache and swaps in
 * the cached copy for missing or short ones before the adapter is set. The toggle states and
 * spinner position live in a static State, which the host reads and replaces through
 * getfragmentCommunication and setfragmentCommunication; replacing it reloads the view through
 * regenerate. Several other fields are also static, so their values outlive a single instance.
 */
package com.garvotec.icc.cricket.rankings.Fragments;

import android.app.Activity;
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
import com.garvotec.icc.cricket.rankings.Servers.TestData;
import com.garvotec.icc.cricket.rankings.Utils.DatabaseHandler;
import com.garvotec.icc.cricket.rankings.Utils.Serielize;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.honorato.multistatetogglebutton.MultiStateToggleButton;
import org.honorato.multistatetogglebutton.ToggleButton;

public class TabFragmentTest extends Fragment implements AdapterView.OnItemSelectedListener {
    /**
     * Found in onCreateView; the tasks look it up again from mView only while it is null.
     */
    private static ListView lv;
    /**
     * Rows last returned by getDataFromDB; every task overwrites it, and setText and the adapters
     * read it.
     */
    public static ArrayList<HashMap<String, String>> id ;
    /**
     * Static, so the toggle and spinner choice outlive view and fragment recreation until
     * setfragmentCommunication replaces it.
     */
    private static State mState;
    /**
     * Gates the progress dialog in every task's onPreExecute; only setUserVisibleHint writes it
     * here.
     */
    public static boolean visibl=false;
    /**
     * Timestamp of the cached copy last read by getDataFromDB, shown in the TimeStamp toast.
     */
    static String TimeCheck=" ";
    /**
     * 1 after getDataFromDB returned cached rows, 0 after it saved fetched ones; its other paths
     * leave it as the last call set it.
     */
    public static int checker = 0;
    /**
     * 0 from the start of a TstTeam load until that load shows rows, then 1; onResume reloads the
     * team list while it is 0.
     */
    public static int status =0;
    ArrayList<HashMap<String, String>> mdata;
    HashMap<String, String> data;
    CustomListAdapter customListAdapter;
    Activity mActivity;
    Bundle MsavedInstanceState;
    ViewGroup mgroup;
    ProgressDialog progressDialog;
    Constant cnst;
    private CustomListAdapter2 customListAdapter2;
    private IFragmentToActivity mCallback;
    LayoutInflater mInflater;
    View mView;
    /**
     * The loads started from this view, cancelled when it is destroyed.
     */
    List<AsyncTask<?, ?, ?>> tasks = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The database handler is built on the application context, and context feeds the spinner
        // adapter in onCreateView.
        context=getContext();
        db = new DatabaseHandler(getActivity().getApplicationContext());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mgroup=container;
        mActivity=getActivity();
        MsavedInstanceState = savedInstanceState;
        // Each new view starts with an empty row list until a task fills it.
        id = new ArrayList<>();

        List<String> categories = new ArrayList<>();
        // One dialog per view, shared by all four task types and dismissed in onDestroyView.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading...");
        progressDialog.setIndeterminate(false);

        view = inflater.inflate(R.layout.tab_fragment_test, container, false);
        spinner = (Spinner) view.findViewById(R.id.spinner);
        button = (MultiStateToggleButton) view.findViewById(R.id.mstb_multi_id);
        spinner.setOnItemSelectedListener(this);
        // A State is made on the first view creation only; later ones restore the saved toggle
        // and spinner choice unless setfragmentCommunication supplies another.
        if (mState == null) {
            mState = new State();
        }

        // The order here fixes the spinner positions that onItemSelected and the restore code map
        // to tasks: 0 batsmen, 1 bowlers, 2 all-rounders.
        categories.clear();
        categories.add("Batsman");
        categories.add("Bowler");
        categories.add("Allrounder");
        dataAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, categories);
        lv = (ListView) (view.findViewById(R.id.listView));
        // When the host reports fid 2, it is told through communicateToFragment2 and nothing is
        // restored or loaded here.
        if (mCallback.getFid()==2)
        {
            mCallback.communicateToFragment2(2,0);
        }
        else {
            if (mState != null) {
                // A null saved button state keeps the current states array, which starts as {true,
                // false}, the team side.
                if (mState.getButtonState() != null)
                    states = mState.getButtonState();
                spid = mState.getSpinner_id();

                button.setStates(states);
                // states[1] marks the second toggle position, the player lists; for example
                // {false, true} with spinner id 2 restores the spinner to Allrounder and runs
                // TstAllrounder.
                if (states[1]) {
                    spinner.setAdapter(dataAdapter);
                    spinner.setSelection(spid);
                    spinner.setVisibility(View.VISIBLE);
                    if (spid == 0) {
                        mState.setSpinner_id(spid);
                        new TstBatsmen().execute();
                    } else if (spid == 1) {
                        mState.setSpinner_id(spid);
                        new TstBowler().execute();
                    } else if (spid == 2) {
                        mState.setSpinner_id(spid);
                        new TstAllrounder().execute();
                    }
                } else {
                    // On the team side the button's current states are saved into mState before
                    // the team list loads.
                    mState.setButtonState(button.getStates());
                    button.setStates(states);
                    new TstTeam().execute();
                }
            }
            button.setStates(states);
        }


        // Position 1 only shows the spinner and saves the states; player lists are then loaded
        // through onItemSelected. Any other position loads the team list and hides the spinner.
        button.setOnValueChangedListener(new ToggleButton.OnValueChangedListener() {
            @Override
            public void onValueChanged(int position) {
                if (position == 1) {
                    spinner.setAdapter(dataAdapter);
                    spinner.setVisibility(View.VISIBLE);
                    mState.setButtonState(button.getStates());
                } else {

                    new TstTeam().execute();
                    spinner.setVisibility(View.GONE);
                    mState.setButtonState(button.getStates());

                }
            }
        });

        return view;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Each selection starts a new fetch; each task shows the rows it fetched itself, and the
        // last one to finish decides what the list shows.
        if (position == 0) {
            new TstBatsmen().execute();
            mState.setSpinner_id(position);

        } else if (position == 1) {
            new TstBowler().execute();
            mState.setSpinner_id(position);

        } else if (position == 2) {
            new TstAllrounder().execute();
            mState.setSpinner_id(position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept so a task finishing while lv is null can still find the list view.
        mView=view;
        // While MainActivity.addcounter is positive, each view creation calls showads2 and counts
        // it down by one.
        if (MainActivity.addcounter > 0) {
            MainActivity.showads2();
            MainActivity.addcounter--;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Only a visible hint is recorded; a hidden hint leaves visibl as it was.
        if (isVisibleToUser) {
            visibl=isVisibleToUser;
        }
    }

    /**
     * Reapplies mState to a view that already exists, so it needs button, spinner and dataAdapter
     * from onCreateView. Unlike the restore in onCreateView, it also hides the spinner on the team
     * side.
     */
    public void regenerate() {


        if (mState != null) {
            if (mState.getButtonState() != null)
                states = mState.getButtonState();
            spid = mState.getSpinner_id();

            button.setStates(states);
            if (states[1]) {
                spinner.setAdapter(dataAdapter);
                spinner.setSelection(spid);
                spinner.setVisibility(View.VISIBLE);
                if (spid == 0) {
                    mState.setSpinner_id(spid);
                    new TstBatsmen().execute();
                } else if (spid == 1) {
                    mState.setSpinner_id(spid);
                    new TstBowler().execute();
                } else if (spid == 2) {
                    mState.setSpinner_id(spid);
                    new TstAllrounder().execute();

                }
            } else {
                mState.setButtonState(button.getStates());
                button.setStates(states);
                new TstTeam().execute();
                spinner.setVisibility(View.GONE);

            }
        }
    }


    /**
     * Hands out the live static State, not a copy, so the caller's changes reach this fragment.
     */
    public State getfragmentCommunication() {

        return mState;
    }

    /**
     * Replaces the shared state and reloads the list it describes at once.
     */
    public void setfragmentCommunication(State fState) {
        mState = fState;
        regenerate();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // The host must implement IFragmentToActivity; anything else fails here with a message
            // naming the context.
            mCallback = (IFragmentToActivity) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement IFragmentToActivity");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Loads still running would post to this dead view, so they are cancelled, and the dialog
        // goes with the view.
        for (AsyncTask<?, ?, ?> task : tasks) {
            // With cancel(false), a running doInBackground is not interrupted, but AsyncTask then
            // skips onPostExecute, so no result reaches the destroyed view.
            task.cancel(false);
        }
        tasks.clear();
        progressDialog.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Retries the team list on every resume until a team load has shown rows, e.g. after a
        // first load that came back null.
        if (status==0) {
            new TstTeam().execute();

        }

    }

         /**
          * Source of the remote rows; every doInBackground call goes through this one instance.
          */
         TestData MtestData = new TestData();
        String errorMsg = "Network Problem";

        /**
         * Sets MainActivity.mError from the rows after the cache fallback: a null or empty list
         * shows errorMsg, and any rows clear it to a single space, so cached rows count as
         * success.
         */
        public  void setText(ArrayList<HashMap<String, String>> b)
        {

            if (b==null) {
                MainActivity.mError.setText(errorMsg);


            }
            else if (b.size()!=0){
                MainActivity.mError.setText(" ");

            }
            else {
                MainActivity.mError.setText(errorMsg);

            }


        }

    Context context;

    DatabaseHandler db ;


    ArrayAdapter<String> dataAdapter;
    View view;
    Spinner spinner;
    ImageView spinnerarrow;
    MultiStateToggleButton button;
    /**
     * Index 0 is the team position and index 1 the player position; the default selects the team
     * list.
     */
    boolean[] states = {true, false};
    int spid = 0;


    private class TstBatsmen extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Registered so onDestroyView can cancel it.
            tasks.add(this);
            // Showing progress dialog while the data loads
            if (!progressDialog.isShowing() && visibl==true)
            progressDialog.show();

        }

        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(Void... arg0) {
            // Runs on a worker thread; a null or short result is handled in onPostExecute through
            // the cache.
            return MtestData.GetTestBatsMen();
        }

        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
            super.onPostExecute(result);
            try {
                // If getDataFromDB throws, id keeps the rows of the previous load, and setText and
                // the adapter below use those.
                id=getDataFromDB(Constant.TEST_BATSMAN_ID, Constant.NAME_BATSMAN, Constant.TYPE_TEST, result);
            } catch (IOException e) {
                e.printStackTrace();
            }
            setText(id);
                if (lv == null)
                        lv = (ListView) mView.findViewById(R.id.listView);
                if (id != null) {
                    customListAdapter = new CustomListAdapter(mActivity, id, Constant.PLAYER);

                }

                // An empty or null list leaves the adapter already on the list view in place.
                if (id != null)
                    if (id.size() != 0) {
                        lv.setAdapter(customListAdapter);
                        customListAdapter.notifyDataSetChanged();
                    }

            // Dismiss the progress dialog
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }

    }

    private class TstBowler extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            tasks.add(this);
            // Showing progress dialog while the data loads
            if (!progressDialog.isShowing() && visibl==true)
            progressDialog.show();
        }

        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(Void... arg0) {
            // Same flow as TstBatsmen, keyed by the bowler id and name.
            return MtestData.GetTestBowler();
        }

        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
            super.onPostExecute(result);
            try {
                // The cache key is the bowler id, so these rows never replace cached batsman or
                // team rows.
                id=getDataFromDB(Constant.TEST_BOWLER_ID, Constant.NAME_BOWLER, Constant.TYPE_TEST, result);
            } catch (IOException e) {
                e.printStackTrace();
            }
            setText(id);
            if (lv == null)
                lv = (ListView) mView.findViewById(R.id.listView);
            if (id != null)
                customListAdapter = new CustomListAdapter(mActivity, id, Constant.PLAYER);

            if (id != null)
                if (id.size() != 0) {
                    lv.setAdapter(customListAdapter);
                    customListAdapter.notifyDataSetChanged();
                }

            // Dismiss the progress dialog
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }

    }

    private class TstAllrounder extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            tasks.add(this);
            // Showing progress dialog while the data loads
            if (!progressDialog.isShowing() && visibl==true)
            progressDialog.show();
        }

        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(Void... arg0) {
            // Same flow as TstBatsmen, keyed by the all-rounder id and name.
            return MtestData.GetTestAllrounder();
        }

        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
            super.onPostExecute(result);
            try {
                id=getDataFromDB(Constant.TEST_ALLROUNDER_ID, Constant.NAME_ALLROUNDER, Constant.TYPE_TEST, result);
            } catch (IOException e) {
                e.printStackTrace();
            }
            setText(id);
            if (lv == null)
                lv = (ListView) mView.findViewById(R.id.listView);
            if (id != null) {
                customListAdapter = new CustomListAdapter(mActivity, id, Constant.PLAYER);

            }
            if (id != null)
                if (id.size() != 0) {
                    lv.setAdapter(customListAdapter);
                    customListAdapter.notifyDataSetChanged();
                }

            // Dismiss the progress dialog
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }

    }



    private class TstTeam extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {




        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Registered so onDestroyView can cancel it.
            tasks.add(this);
            // Showing progress dialog while the data loads
            status=0;
            if (!progressDialog.isShowing() && visibl==true)
            progressDialog.show();
        }

        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(Void... arg0) {
            return MtestData.GetTestTeam();
        }

        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
            super.onPostExecute(result);
            // The list view is found before the fetch result is used, as the team rows go straight
            // into it below.
            if (lv == null)
                lv = (ListView) mView.findViewById(R.id.listView);
            try {
                id=getDataFromDB(Constant.TEST_TEAM_ID, Constant.NAME_TEAM, Constant.TYPE_TEST, result);
            } catch (IOException e) {
                e.printStackTrace();
            }
            setText(id);

            if (id != null)
                if (id.size() != 0) {
                    // Team rows use CustomListAdapter2 with the TEAM layout, unlike the player
                    // tasks, which use CustomListAdapter.
                    customListAdapter2 = new CustomListAdapter2(mActivity, id, Constant.TEAM);
                    lv.setAdapter(customListAdapter2);
                    customListAdapter2.notifyDataSetChanged();
                    // Marks that a team list is showing, which stops the reload in onResume.
                    status=1;
                }
            // Dismiss the progress dialog
            if (progressDialog.isShowing())
                progressDialog.dismiss();


        }

    }

    // Falls back to the cached copy in the database when the fetched list is missing or too short
    public ArrayList<HashMap<String,String>> getDataFromDB(int cid,String name,String type, ArrayList<HashMap<String, String>>data) throws IOException {
       // Uses the fetched list only when it has more than one row; a null, empty or single-row
       // result is replaced by the cached copy stored under the cid key. A usable fetched list is saved
       // under cid, with its name and type.
       if (data != null)
        {
            // Only two or more rows count as a good fetch: 25 rows are saved and returned, while 1
            // row is replaced by the cache under cid.
            if (data.size() != 0 && data.size() > 1) {
                checker=0;
                // The record is serialized and stamped with the current time as a Date string,
                // which TimeCheck later shows.
                db.addData(new ICCdata(cid, name, type, Serielize.serialize(data), new Date().toString()));
            } else {
                try {
                    // If no record exists for cid or deserializing fails, the error is only logged
                    // and the fetched empty or single-row list is returned.
                    ICCdata iccData = db.getData(cid);
                    data = (ArrayList<HashMap<String, String>>) Serielize.deserialize(iccData.getData());
                    TimeCheck = iccData.getTimestamp();
                    checker=1;
                }
                catch (Exception e)
                {
                    Log.d("Exeption",e.toString());
                }
            }
        } else if (db.getDataCount() > 10) {
           // A null fetch uses the cache only when the database holds more than 10 records; with
           // 10 or fewer it returns null and setText shows the error.
           try {
               ICCdata iccData = db.getData(cid);
               data = (ArrayList<HashMap<String, String>>) Serielize.deserialize(iccData.getData());
               TimeCheck = iccData.getTimestamp();
               checker=1;

           }
            catch (Exception e)
            {
                Log.d("Exeption",e.toString());
            }
        }
        // The toast shows whenever checker is 1, including when this call left it at 1 from an
        // earlier call.
        TimeStamp(checker);
        return data;
    }

    /**
     * Shows "Updated since" with the cached timestamp through the host, only for x equal to 1 and
     * only while the fragment is not hidden.
     */
    public void TimeStamp(int x){
        if (x==1 && !isHidden()){
            mCallback.showToast("Updated since "+TimeCheck);
        }

    }
    @Override
    public void onDetach() {
        // Drops the host reference taken in onAttach before the fragment is detached.
        mCallback= null;
        super.onDetach();
    }
}
