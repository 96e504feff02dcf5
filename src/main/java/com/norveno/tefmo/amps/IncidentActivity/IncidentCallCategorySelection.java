/*
 * Lets the user pick a call category for a new incident through three chained lookups: service
 * groups, then the services of the chosen group, then the call categories of the chosen group and
 * service. Each lookup builds a URL and runs it on a getReqestManager task. The task tells the
 * response type apart by the URL it fetched and hands the JSON to the matching parser, which
 * refills a spinner or the list. Choosing a spinner item stores its key in groupKey or servkey and
 * starts the next lookup, so the spinners cascade. Tapping a category writes its name and key into
 * static fields of AddNewIncident, opens that screen and closes this one.
 */
package com.norveno.tefmo.amps.IncidentActivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.norveno.tefmo.amps.App.SFMApp;
import com.norveno.tefmo.amps.Config.SFMAppConstant;
import com.norveno.tefmo.amps.LauncherActivity.AmpsHomePage;
import com.norveno.tefmo.amps.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IncidentCallCategorySelection extends Activity {
    private Spinner serv_grp, serv_categ;
    private EditText search;
    private ListView category_listvw;
    private ArrayList<String> category, listService, listServiceGroup;
    private ArrayAdapter<String> adapter;

    private ImageView goback, helpdesktitle;
    private RelativeLayout menu;

    /**
     * Each map turns a displayed name back into its server key. The names are the map keys, so two
     * entries with the same name keep only the last one's key. The maps are only added to and
     * never cleared, so names from earlier responses stay in them.
     */
    private HashMap<String, Integer> map_catKey = new HashMap<String, Integer>();
    private HashMap<String, Integer> map_serviceGroup = new HashMap<String, Integer>();
    private HashMap<String, Integer> map_serviceCateg = new HashMap<String, Integer>();
    /**
     * Keys of the current selections, sent as iSerGrpKey and iServiceKey. The placeholder entries
     * map to 0.
     */
    private int groupKey = 0;
    private int servkey = 0;

    //progress
    private static String PROGRESS_MSG = "Loading...";
    /**
     * One dialog is shared by all requests of this screen. The first request to finish dismisses
     * it even while others are still running.
     */
    private ProgressDialog pdialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.incident_call_category);
        initvar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a dialog from staying attached to the window of a destroyed
        // activity.
        dismissProgress();
    }

    private void initvar() {
        serv_grp = (Spinner) findViewById(R.id.spin_servgrp);
        serv_categ = (Spinner) findViewById(R.id.spin_servcat);
        search = (EditText) findViewById(R.id.search);
        category_listvw = (ListView) findViewById(R.id.categoryList);
        goback = (ImageView) findViewById(R.id.nav_menu);
        goback.setImageDrawable(getResources().getDrawable(R.drawable.helpdeskbackicon));
        goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        helpdesktitle = (ImageView) findViewById(R.id.spectra_icon);
        helpdesktitle.setImageResource(R.drawable.titlehelpdeskicon);
        menu = (RelativeLayout) findViewById(R.id.menu);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dropDownMenu();
            }
        });


        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // adapter stays null until the first call category response has been parsed, so
                // typing before then does nothing. ArrayAdapter's default filter keeps items whose
                // text, or any space-separated word of it, starts with the typed text, ignoring
                // case.
                if (adapter != null) {
                    // Filtering completes asynchronously, so the count is checked once it is done.
                    adapter.getFilter().filter(s.toString(), new Filter.FilterListener() {
                        @Override
                        public void onFilterComplete(int count) {
                            // The toast appears on every keystroke that leaves no match, not only
                            // the first one.
                            if(count < 1) {
                                Toast.makeText(IncidentCallCategorySelection.this, "No category found", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        serv_grp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Every name shown in this spinner was put into map_serviceGroup when the list was
                // built, so the lookup finds a key. Picking the placeholder gives 0, and the
                // service request is still sent with that 0.
                groupKey = map_serviceGroup.get(serv_grp.getSelectedItem().toString());
                getServiceCateg();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        serv_categ.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Example: with groupKey 7 and a service whose key is 12, the next request carries
                // iSerGrpKey=7&iServiceKey=12.
                servkey = map_serviceCateg.get(serv_categ.getSelectedItem().toString());
                getCallCategory();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        category_listvw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is resolved through the adapter rather than the category list, so after
                // filtering it still names the row the user sees.
                AddNewIncident.CALL_CATEGORY_NAME = adapter.getItem(position);
                AddNewIncident.CALL_CATEGORY_KEY = map_catKey.get(adapter.getItem(position));

                Log.e("c_name,c_key", AddNewIncident.CALL_CATEGORY_NAME = adapter.getItem(position));
                // The values travel through static fields of AddNewIncident rather than Intent
                // extras, so they must be set before that screen is brought forward.
                AddNewIncident.toRefresh = false;
                // REORDER_TO_FRONT brings an existing AddNewIncident instance forward, and finish
                // removes this screen, so Back does not return here.
                gotoSFMAddNewCalls();
                finish();

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including the first one after onCreate. Returning to this screen
        // therefore reloads the groups and replaces the group spinner's adapter, and through the
        // selection listeners that can go on to reload services and categories.
        getServiceGroup();
    }

    private void dropDownMenu() {
        ContextThemeWrapper wrapper = new ContextThemeWrapper(this, R.style.MyPopupMenu);
        // The wrapper applies the MyPopupMenu style, and the popup is anchored to the menu layout
        // that was tapped.
        PopupMenu popup = new PopupMenu(wrapper, menu);
        popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.home) {
                    gotoSFMMenuScreen();
                    finish();
                }

                // Returning true marks every item click as handled, including items other than
                // home.
                return true;
            }
        });

        popup.show();

    }


    private void gotoSFMMenuScreen() {
        // REORDER_TO_FRONT reuses an AmpsHomePage instance already in the task instead of stacking
        // a new one.
        startActivity(new Intent(this, AmpsHomePage.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
    }

    private void getServiceGroup() {
        // Every request carries the logged-in employee key and the client code from the app
        // preferences.
        String output_url = SFMAppConstant.REG_BASE_URL + SFMAppConstant.API_GET_SERVICE_GROUP + "?"
                + "iSoftKey=1&iEmployeeKey=" + SFMApp.appPreference.getLogEmpStaffKey()
                + "&code=" + SFMApp.appPreference.getclientcode();

        new getReqestManager().execute(output_url);
    }

    private void getServiceCateg() {
        String output_url = SFMAppConstant.REG_BASE_URL + SFMAppConstant.API_GET_SERVICE + "?"
                + "iSerGrpKey=" + groupKey + "&iSoftKey=1&iEmployeeKey=" + SFMApp.appPreference.getLogEmpStaffKey()
                + "&code=" + SFMApp.appPreference.getclientcode();

        new getReqestManager().execute(output_url);
    }

    public void getCallCategory() {
        String url = SFMAppConstant.REG_BASE_URL + SFMAppConstant.API_GET_CALL_CATEGORY
                + "iSerGrpKey=" + groupKey + "&iServiceKey=" + servkey + "&iSoftKey=1&iEmployeeKey=" + SFMApp.appPreference.getLogEmpStaffKey()
                + "&code=" + SFMApp.appPreference.getclientcode();

        new getReqestManager().execute(url);
    }

    /**
     * Order matters here. Every API_GET_SERVICE_GROUP URL also contains API_GET_SERVICE, so the
     * group test must come first or group responses would be parsed as services. A URL
     * matching none of the three returns 0, and no branch in onPostExecute handles 0.
     */
    private int getOperationType(String url) {
        if (url.contains(SFMAppConstant.API_GET_SERVICE_GROUP)) {
            return SFMAppConstant.OPTYPE_GET_SERVICE_GROUP;
        } else if (url.contains(SFMAppConstant.API_GET_SERVICE)) {
            return SFMAppConstant.OPTYPE_GET_SERVICE;
        } else if (url.contains(SFMAppConstant.API_GET_CALL_CATEGORY)) {
            return SFMAppConstant.OPTYPE_GET_CALL_CATEGORY;
        }
        return 0;
    }

    /**
     * Each instance runs a single GET. The same URL fetches the data and, through
     * getOperationType, selects the parser used in onPostExecute.
     */
    class getReqestManager extends AsyncTask<String, String, String> {
        private int operationType;

        /**
         * Returns the body as a string only for status 200. Any other status, protocol error or
         * I/O failure is logged and yields null.
         */
        protected String doInBackground(String... urls) {
            // A new client is created for every request, and the finally block shuts its
            // connection manager down whether or not the request succeeded.
            HttpClient httpclient = new DefaultHttpClient();
            String json_string = null;
            try {
                String output_url = urls[0];
                // Set on the worker thread and read in onPostExecute. AsyncTask makes values
                // written in doInBackground visible on the main thread.
                operationType = getOperationType(output_url);

                Log.e("catURL", output_url);
                HttpGet httpget = new HttpGet(output_url);
                HttpResponse response = httpclient.execute(httpget);
                StatusLine statusLine = response.getStatusLine();
                if (statusLine.getStatusCode() == 200) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    response.getEntity().writeTo(out);
                    out.close();
                    // The body is decoded with the platform's default charset.
                    json_string = out.toString();
                } else {
                    // Closes the connection.
                    response.getEntity().getContent().close();
                    // The IOException catch below takes this, so a non-200 status ends in a null
                    // result.
                    throw new IOException(statusLine.getReasonPhrase());
                }
            } catch (ClientProtocolException e) {
                Log.e("ClientProtocolException", e.toString());
            } catch (IOException e) {
                Log.e("IOException", e.toString());
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
            return json_string;
        }/* ---end of doInBackground--- */

        protected void onPreExecute() {
            // Runs on the main thread before the background work starts, so the dialog is visible
            // while the request runs.
            updateProgress(PROGRESS_MSG);
        }/* ---end of onPreExecute--- */

        protected void onPostExecute(String responseString) {
            Log.e("catresponseString : ", "" + responseString);
            // On a failed request only the dialog is dismissed, and every list and spinner keeps
            // what it showed before.
            if (responseString == null) {
                dismissProgress();
                return;
            } else {
                if (operationType == SFMAppConstant.OPTYPE_GET_SERVICE_GROUP) {
                    onpost_get_service_group(responseString);
                    dismissProgress();
                } else if (operationType == SFMAppConstant.OPTYPE_GET_SERVICE) {
                    onpost_get_service(responseString);
                    dismissProgress();
                } else if (operationType == SFMAppConstant.OPTYPE_GET_CALL_CATEGORY) {
                    // For this branch the dialog is dismissed inside onpost_getCall_category.
                    onpost_getCall_category(responseString);
                }
            }
        }/* ---end of onPostExecute--- */
    }/* ---end of getReqestManager--- */

    /**
     * Expects a JSON array of objects, each with vcServiceGroupName and iServiceGroupKey, and puts
     * the placeholder first with key 0. setAdapter is reached only after the whole array parses,
     * so a malformed response or a missing field is logged and leaves the spinner with its
     * previous adapter.
     */
    private void onpost_get_service_group(String result) {
        try {
            listServiceGroup = new ArrayList<String>();
            JSONArray jArray = new JSONArray(result);

            listServiceGroup.add("--Select service group--");
            map_serviceGroup.put("--Select service group--", 0);
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject json_data = jArray.getJSONObject(i);

                String vcServiceGroupName = json_data.getString("vcServiceGroupName");
                int iServiceGroupKey = json_data.getInt("iServiceGroupKey");

                listServiceGroup.add(vcServiceGroupName);
                map_serviceGroup.put(vcServiceGroupName, iServiceGroupKey);
            }
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this,
                    R.layout.sfm_spinner_text, listServiceGroup);
            serv_grp.setAdapter(spinnerArrayAdapter);
        } catch (JSONException e) {
            Log.e("JSONException ", "" + e.toString());
        }
    }

    /**
     * Mirrors the group parser for objects with vcServiceName and iServiceKey. A failed parse
     * leaves the service spinner as it was, and servkey keeps its previous value.
     */
    private void onpost_get_service(String result) {
        try {
            listService = new ArrayList<String>();
            JSONArray jArray = new JSONArray(result);

            listService.add("--Select service--");
            map_serviceCateg.put("--Select service--", 0);

            for (int i = 0; i < jArray.length(); i++) {
                JSONObject json_data = jArray.getJSONObject(i);
                String vcServiceName = json_data.getString("vcServiceName");
                int iServiceKey = json_data.getInt("iServiceKey");

                listService.add(vcServiceName);
                map_serviceCateg.put(vcServiceName, iServiceKey);
            }

            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this,
                    R.layout.sfm_spinner_text, listService);
            serv_categ.setAdapter(spinnerArrayAdapter);
        } catch (JSONException e) {
            Log.e("JSONException ", "" + e.toString());
        }
    }

    /**
     * Unlike the spinner parsers, this adds no placeholder, so the list holds only the categories
     * returned. The dialog is dismissed after the try block, so it also closes when parsing fails.
     */
    private void onpost_getCall_category(String responseString) {
        try {
            category = new ArrayList<String>();
            JSONArray jArray = new JSONArray(responseString);

            for (int i = 0; i < jArray.length(); i++) {
                JSONObject json_data = jArray.getJSONObject(i);
                String vcCallCategoryName = json_data.getString("vcCallCategoryName");

                category.add(vcCallCategoryName);
                map_catKey.put(json_data.getString("vcCallCategoryName"), json_data.getInt("iKey"));
            }

            // A fresh adapter starts unfiltered even if the search box still holds text, so the
            // whole list shows until the text changes again.
            adapter = new ArrayAdapter<String>(this, R.layout.sfm_spinner_text, category);
            category_listvw.setAdapter(adapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dismissProgress();
    }

    /**
     * Rebuilds the list from call category JSON stored in the app preferences. It clears the
     * existing category list instead of creating one, so a call category response must already
     * have been parsed; otherwise category is null.
     */
    private void loadCallCategory() {
        try {
            JSONArray jArray = new JSONArray(SFMApp.appPreference.getCallCategory());
            category.clear();
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject json_data = jArray.getJSONObject(i);
                String vcCallCategoryName = json_data.getString("vcCallCategoryName");

                category.add(vcCallCategoryName);
                map_catKey.put(json_data.getString("vcCallCategoryName"), json_data.getInt("iKey"));
            }

            adapter = new ArrayAdapter<String>(this, R.layout.sfm_spinner_text, category);
            category_listvw.setAdapter(adapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no dialog exists or it is already hidden, so every path through
     * onPostExecute and onDestroy can call it.
     */
    private void dismissProgress() {
        if (pdialog != null && pdialog.isShowing()) {
            pdialog.dismiss();
        }
    }

    /**
     * If a dialog is still showing, only its message changes. Otherwise a new indeterminate dialog
     * with an empty title is shown. Overlapping requests therefore share one dialog.
     */
    private void updateProgress(String progressMsg) {
        if (pdialog != null && pdialog.isShowing()) {
            pdialog.setMessage(progressMsg);
        } else {
            pdialog = ProgressDialog.show(IncidentCallCategorySelection.this, "", progressMsg, true);
        }
    }

    public void gotoSFMAddNewCalls() {
        startActivity(new Intent(this, AddNewIncident.class)
                .setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
    }
}
