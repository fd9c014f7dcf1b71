/*
 * Shows T20 rankings in a list, switching between a team view and a player view whose spinner
 * picks batsmen, bowlers or all-rounders. Each pick starts one of four AsyncTasks. The task
 * fetches rows through T20Data off the main thread. Back on the main thread it passes them through
 * getDataFromDB, which caches good results in the database or falls back to the cached copy, and
 * then sets MainActivity's error text and the list adapter. The toggle position and spinner index
 * live in the static State, which onCreateView and regenerate read back to choose the load.
 * onAttach must supply mCallback before onCreateView runs, and onCreate opens the database the
 * tasks use.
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
import com.garvotec.icc.cricket.rankings.Servers.T20Data;
import com.garvotec.icc.cricket.rankings.Utils.DatabaseHandler;
import com.garvotec.icc.cricket.rankings.Utils.Serielize;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.honorato.multistatetogglebutton.MultiStateToggleButton;
import org.honorato.multistatetogglebutton.ToggleButton;

public class TabFragmentT20  extends Fragment implements AdapterView.OnItemSelectedListener {

    private IFragmentToActivity mCallback;
    /**
     * Source of the four rankings fetches; each task calls one of its methods from doInBackground,
     * so the network work stays off the main thread.
     */
    T20Data MData = new T20Data();
    MultiStateToggleButton button;
    Spinner spinner;
    ListView lv;
    CustomListAdapter customListAdapter;
    CustomListAdapter2 customListAdapter2;
    ArrayList<HashMap<String, String>> mdata;
    HashMap<String, String> data;
    ProgressDialog progressDialog;
    Constant cnst;
    /**
     * Static, so the toggle and spinner state outlive this fragment instance; it is made on the
     * first onCreateView and can be swapped in through setfragmentCommunication.
     */
    private static State mState;
    /**
     * Set to 1 when getDataFromDB reads rows from the cache and to 0 when it saves fresh rows.
     * Being static, the value from an earlier call carries over when neither branch sets it, and
     * TimeStamp reads it to decide on the toast.
     */
    private static int checker=0;
    /**
     * Timestamp stored with the last cached rows that were read, shown in the "Updated since"
     * toast.
     */
    private static String TimeCheck=" ";
    TabFragmentT20 context;
    View mView;
    View view;
    /**
     * Becomes true the first time the fragment is visible and is never set back to false here; the
     * tasks show the progress dialog only once it is true.
     */
    private static boolean visibl=false;
    /**
     * Static list shared by all four loading tasks; each sets it on the main thread from the rows
     * it fetched itself.
     */
    public static ArrayList<HashMap<String, String>> id;
    ArrayAdapter<String> dataAdapter;
   public static final String MyPREFERENCES = "MyPrefs" ;
    /**
     * Toggle positions: index 0 is the team view and index 1 the player view, so the default shows
     * teams.
     */
    boolean[] states = { true, false };
    /**
     * Spinner index restored from mState: 0 batsmen, 1 bowlers, 2 all-rounders.
     */
    int spid=0;
    ImageView spinnerarrow;
    /**
     * Put into MainActivity.mError when a load ends with a null or empty list.
     */
    String errorMsg="Network Problem";
    DatabaseHandler db;
    /**
     * The loads started from this view, cancelled when it is destroyed.
     */
    List<AsyncTask<?, ?, ?>> tasks = new ArrayList<>();

    public TabFragmentT20(){
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opened here, before onCreateView can start any task, because every task's onPostExecute
        // reaches it through getDataFromDB.
        db = new DatabaseHandler(getActivity().getApplicationContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mdata = new ArrayList<HashMap<String, String>>();
        // The static list is reset for each new view, so rows shown by an earlier view are
        // dropped.
        id = new ArrayList<HashMap<String, String>>();
        List<String> categories = new ArrayList<String>();
        // One dialog per view, shared by all loads; a task shows it only when it is not already
        // showing.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading...");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        // Made only on the first view; later views reuse the static State with its saved toggle
        // and spinner.
        if (mState==null){
            mState=new State();
        }
        categories.clear();
        context=this;
        // The order matters: spinner positions 0, 1 and 2 map to the batsmen, bowler and
        // all-rounder loads in onItemSelected and regenerate.
        categories.add("Batsman");
        categories.add("Bowler");
        categories.add("Allrounder");
        dataAdapter = new ArrayAdapter< String >(getActivity(), android.R.layout.simple_spinner_dropdown_item, categories);

        view = inflater.inflate(R.layout.tab_fragment_t20,container, false);
        spinner = (Spinner) view.findViewById(R.id.spinner);
        spinner.setOnItemSelectedListener(this);
        button = (MultiStateToggleButton) view.findViewById(R.id.mstb_multi_id);
        lv=(ListView)view.findViewById(R.id.listView);
        // When getFid returns 0, the activity is told through communicateToFragment2(0, 2) and
        // this method starts no load; otherwise the saved State picks the load.
        if (mCallback.getFid()==0){
            mCallback.communicateToFragment2(0,2);
        }
        else {
            if (mState != null) {
                if (mState.getButtonState() != null) {
                    // A null saved state keeps the default {true, false}, the team view.
                    states = mState.getButtonState();
                }
                spid = mState.getSpinner_id();
                button.setStates(states);
                if (states[1]) {
                    spinner.setAdapter(dataAdapter);
                    spinner.setSelection(spid);
                    spinner.setVisibility(View.VISIBLE);
                    // spid is written back unchanged before each load, matching what
                    // onItemSelected stores for the same choice.
                    if (spid == 0) {
                        mState.setSpinner_id(spid);
                        new T20Batsmen().execute();
                    } else if (spid == 1) {
                        mState.setSpinner_id(spid);
                        new T20Bowler().execute();
                    } else if (spid == 2) {
                        mState.setSpinner_id(spid);
                        new T20Allrounder().execute();
                    }
                } else {
                    // Records the toggle's current states before setStates applies the saved ones.
                    mState.setButtonState(button.getStates());
                    button.setStates(states);
                    new T20Team().execute();
                }
            } else {
                button.setStates(states);}
        }
        // Position 1 only shows the spinner, and its load comes from onItemSelected once the
        // spinner reports a selection. Any other position loads teams straight away and hides the
        // spinner.
        button.setOnValueChangedListener(new ToggleButton.OnValueChangedListener() {
            @Override
            public void onValueChanged(int position) {
                if (position==1){
                    // Each switch shows an ad while MainActivity.addcounter is above zero, using
                    // up one count.
                    if (MainActivity.addcounter>0){
                        MainActivity.showads();
                        MainActivity.addcounter--;
                    }
                    spinner.setAdapter(dataAdapter);
                    spinner.setVisibility(View.VISIBLE);
                    // Saved after each switch so regenerate and the next onCreateView restore the
                    // same view.
                    mState.setButtonState(button.getStates());
                }
                else {
                    if (MainActivity.addcounter>0){
                        MainActivity.showads();
                        MainActivity.addcounter--;
                    }

                    new T20Team().execute();
                    spinner.setVisibility(View.GONE);
                    mState.setButtonState(button.getStates());
                }
            }
        });
        return view;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // The index is stored before loading so a rebuilt view reopens the same category;
        // positions outside 0 to 2 do nothing.
        if (position==0){
            mState.setSpinner_id(position);
            new T20Batsmen().execute();}
        else if (position==1){
            mState.setSpinner_id(position);
            new T20Bowler().execute();}
        else if (position==2){
            mState.setSpinner_id(position);
            new T20Allrounder().execute();}
    }


    /**
     * Nothing to do: the list keeps the rows from the last load.
     */
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Loads team rankings: fetches them in the background, then caches or restores them, updates
     * the error text and shows them with the team adapter.
     */
    private class T20Team extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Registered so onDestroyView can cancel it.
            tasks.add(this);
            // Shown only after the fragment has been visible once, and only when no other load is
            // already showing it.
            if (!progressDialog.isShowing()&&visibl){
                progressDialog.show();}
        }

        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(Void... arg0) {
            return MData.GetT20Team();
        }

        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
            super.onPostExecute(result);
            // If getDataFromDB throws, id keeps the rows from the previous load and the code below
            // works from those.
            try {
                 id=getDataFromDB(Constant.T20_TEAM_ID,Constant.NAME_TEAM,Constant.TYPE_T20,result);
            } catch (IOException e) {
                e.printStackTrace();
            }
            setText(id);
            if (id!=null && lv==null){
                lv=(ListView)mView.findViewById(R.id.listView);
            }
            // A null or empty result leaves the list's current adapter in place; only setText
            // reports the problem.
            if (id!=null&&id.size()!=0){
            customListAdapter2 = new CustomListAdapter2(getActivity(), id, Constant.TEAM);
            lv.setAdapter(customListAdapter2);
            customListAdapter2.notifyDataSetChanged();
            }
            // Dismissed even when this task did not show it, so one finishing load closes the
            // dialog for any load still running.
            if (progressDialog.isShowing())
                progressDialog.dismiss();

        }      }

    /**
     * Same flow as T20Team, but uses the player adapter.
     */
    private class T20Batsmen extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            tasks.add(this);
            if (!progressDialog.isShowing()&&visibl){
                progressDialog.show();}
        }

        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(Void... arg0) {
            return MData.GetT20BatsMen();
        }

        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
            super.onPostExecute(result);
            try {
                id=getDataFromDB(Constant.T20_BATSMAN_ID,Constant.NAME_BATSMAN,Constant.TYPE_T20,result);
            } catch (IOException e) {
                e.printStackTrace();
            }
            setText(id);
            if (lv==null){
                lv=(ListView)mView.findViewById(R.id.listView);
            }
            if (id!=null&& id.size()!=0){
                customListAdapter = new CustomListAdapter(getActivity(), id, Constant.PLAYER);
                lv.setAdapter(customListAdapter);
                customListAdapter.notifyDataSetChanged();
            }
            if (progressDialog.isShowing())
                progressDialog.dismiss();

        }        }

    /**
     * Same flow as T20Batsmen, loading bowlers under the bowler cache id.
     */
    private class T20Bowler extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            tasks.add(this);
            if (!progressDialog.isShowing()&&visibl){
                progressDialog.show();}
        }

        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(Void... arg0) {
            return MData.GetT20Bowler();
        }

        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
            super.onPostExecute(result);
            try {
                id=getDataFromDB(Constant.T20_BOWLER_ID,Constant.NAME_BOWLER,Constant.TYPE_T20,result);
            } catch (IOException e) {
                e.printStackTrace();
            }
            setText(id);
            if (lv==null){
                lv=(ListView)mView.findViewById(R.id.listView);
            }
            if (id!=null&& id.size()!=0){
                customListAdapter = new CustomListAdapter(getActivity(), id, Constant.PLAYER);
                lv.setAdapter(customListAdapter);
                customListAdapter.notifyDataSetChanged();}
            if (progressDialog.isShowing())
                progressDialog.dismiss();

        }
    }

    /**
     * Same flow for all-rounders; the adapter is built for any non-null result but attached only
     * when the result has rows.
     */
    private class T20Allrounder extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            tasks.add(this);
            if (!progressDialog.isShowing()&&visibl){
                progressDialog.show();}
        }

        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(Void... arg0) {
            return MData.GetT20Allrounder();
        }

        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
            super.onPostExecute(result);
            try {
                id=getDataFromDB(Constant.T20_ALLROUNDER_ID,Constant.NAME_ALLROUNDER,Constant.TYPE_T20,result);
            } catch (IOException e) {
                e.printStackTrace();
            }
            setText(id);
            if (id!=null){
            customListAdapter = new CustomListAdapter(getActivity(), id, Constant.PLAYER);
            }
            if (lv==null){
                lv=(ListView)mView.findViewById(R.id.listView);
            }
            if (id!=null&&id.size()!=0){
            lv.setAdapter(customListAdapter);
            customListAdapter.notifyDataSetChanged();}
            if (progressDialog.isShowing())
                progressDialog.dismiss();

        }
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
       // Only a true hint is stored, so visibl stays true once the fragment has been seen.
       if(isVisibleToUser){
           visibl=isVisibleToUser;
       }
    }

    /**
     * Replays the restore logic of onCreateView against the current mState; unlike there, it also
     * hides the spinner when the team view is chosen. It needs button, spinner and dataAdapter
     * from onCreateView, so the view must exist first. A null mState does nothing.
     */
    public void regenerate(){
        if (mState != null) {
            if (mState.getButtonState() != null) {
                states = mState.getButtonState();
            }
            spid = mState.getSpinner_id();
            button.setStates(states);
            if (states[1]) {
                spinner.setAdapter(dataAdapter);
                spinner.setSelection(spid);
                spinner.setVisibility(View.VISIBLE);
                if (spid == 0) {
                    mState.setSpinner_id(spid);
                    new T20Batsmen().execute();
                } else if (spid == 1) {
                    mState.setSpinner_id(spid);
                    new T20Bowler().execute();
                } else if (spid == 2) {
                    mState.setSpinner_id(spid);
                    new T20Allrounder().execute();
                }
            } else {
                mState.setButtonState(button.getStates());
                button.setStates(states);
                new T20Team().execute();
                spinner.setVisibility(View.GONE);
            }
        }
    }
   /**
    * Returns the shared static State, so a caller sees changes made through any instance.
    */
   public State getfragmentCommunication(){


        return mState;
    }

    /**
     * Replaces the shared state and reloads at once through regenerate.
     */
    public void setfragmentCommunication(State fState){
        mState=fState;
        regenerate();

    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement IFragmentToActivity, because onCreateView and TimeStamp
        // call through it.
        try{
            mCallback=(IFragmentToActivity)context;
        }
        catch (ClassCastException e){
            throw new ClassCastException(context.toString()
                    + " must implement IFragmentToActivity");
        }
    }

    /**
     * Writes to the static MainActivity.mError: a single space when the list has rows, and
     * errorMsg when the list is null or empty. It must run on the main thread, as the tasks do
     * from onPostExecute.
     */
    public void setText( ArrayList<HashMap<String, String>> listObject ){

        if(listObject != null) {
            if (listObject.size() != 0) {
                MainActivity.mError.setText(" ");
            } else {
                MainActivity.mError.setText(errorMsg);
            }
        }

        else{
            MainActivity.mError.setText(errorMsg);
        }

    }

    /**
     * Returns the fetched rows when there are at least two. Otherwise it tries the cached rows
     * under cid and records their timestamp for TimeStamp. For example, a fetch of one row is
     * replaced by the cached copy. When the fetch is null, the cache is read only if the database
     * holds more than 10 records. Any failure reading the cache is logged, and the input is
     * returned unchanged. A list of two or more rows is saved under cid with its name and type.
     */
    public ArrayList<HashMap<String, String>> getDataFromDB(int cid,String name,String type, ArrayList<HashMap<String, String>> data) throws IOException {

        if (data != null){
            // A single row is treated as a failed fetch. A list of size 1 goes to the cache
            // branch, while a list of size 5 is stored with the current date as its timestamp.
            if(data.size() != 0 && data.size() >1){
                checker=0;
                db.addData(new ICCdata(cid, name, type, Serielize.serialize(data), new Date().toString()));
            }
            else {
                try {
                    ICCdata iccData = db.getData(cid);
                    data = (ArrayList<HashMap<String,String>>)Serielize.deserialize(iccData.getData());
                    TimeCheck=iccData.getTimestamp();
                    checker=1;
                }
                catch (Exception e)
                {
                    Log.d("Exeption",e.toString());}
            }
        }
        else {
            if(db.getDataCount()>10){
                try {
                    ICCdata iccData = db.getData(cid);
                    data = (ArrayList<HashMap<String,String>>)Serielize.deserialize(iccData.getData());
                    TimeCheck=iccData.getTimestamp();
                    checker=1;
                }
                catch (Exception e)
                {
                    Log.d("Exeption",e.toString());}
            }
        }

        // Runs after either branch, so the toast follows the static checker even when this call
        // left it unchanged.
        TimeStamp(checker);
        return data;

    }
    /**
     * Shows "Updated since" plus the cached timestamp through the host, only when d is 1 and the
     * fragment is not hidden; any other d does nothing.
     */
    public void TimeStamp(int d){
        if(d==1 && !isHidden()) {

            mCallback.showToast("Updated since " + TimeCheck);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Loads still running would post to this dead view, so they are cancelled, and the dialog
        // goes with the view.
        for (AsyncTask<?, ?, ?> task : tasks) {
            task.cancel(false);
        }
        tasks.clear();
        progressDialog.dismiss();
    }

    @Override
    public void onDetach() {
        // Cleared so the fragment holds no reference to the detached activity; nothing may call
        // through mCallback after this point.
        mCallback = null;
        super.onDetach();
    }

}
