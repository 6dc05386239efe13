/*
 * Lets a user write a quote, pick a category and upload both to the server through Retrofit,
 * closing the screen once the server answers with a result code. Typing works in one of three
 * saved modes: mode 0 sends each finished word to an online transliteration service and offers up
 * to five suggestions on buttons, mode 1 rewrites the whole text through Typetamil after every
 * change, and any other mode leaves the text as typed. The text watcher, the TransliterationTask
 * and the suggestion buttons share the fields typedtext, typedtexts and replacedtxt to track which
 * word to replace. Categories come from the local OfflineDatabaseHandler cache, or from the server
 * when the cache is empty or the load_cat pref asks for a reload. onCreate must run initView
 * before initAction, because initAction attaches listeners to the views that initView finds.
 */
package com.belralia.tamilsms.ui.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.belralia.tamilsms.Provider.JsonUtils;
import com.belralia.tamilsms.Provider.OfflineDatabaseHandler;
import com.belralia.tamilsms.Provider.PrefManager;
import com.belralia.tamilsms.Provider.Typetamil;
import com.belralia.tamilsms.R;
import com.belralia.tamilsms.api.ProgressRequestBody;
import com.belralia.tamilsms.api.apiClient;
import com.belralia.tamilsms.api.apiRest;
import com.belralia.tamilsms.model.ApiResponse;
import com.belralia.tamilsms.model.Category;
import com.chivorn.smartmaterialspinner.SmartMaterialSpinner;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Apart from the network fetch inside TransliterationTask, every handler here runs on the main
 * thread, so the shared typing fields are only touched from that thread.
 */
public class UploadQuoteActivity extends AppCompatActivity implements ProgressRequestBody.UploadCallbacks {

    /**
     * The one text field whose content is converted, edited by the suggestion buttons and sent as
     * the quote.
     */
    private EditText edit_view_activity_upload_quote_status;

    /**
     * The three radio buttons map to translit values 0, 1 and 2 in initAction.
     */
    private RadioGroup radiotrans;
    private RadioButton radiooffline;
    private RadioButton radioonline;
    private RadioButton radiooffline1;

    /**
     * Up to five suggestion buttons, filled in order from a transliteration response; they are
     * found in initAction rather than initView.
     */
    private Button but1;
    private Button but2;
    private Button but3;
    private Button but4;
    private Button but5;

    private Integer background = 1;
    /**
     * Category id sent with the upload; 0 means no real category is chosen and blocks the send.
     */
    private Integer cat_id = 0;

    /**
     * Input mode read from the pref "translit": 0 sends each finished word for online suggestions,
     * 1 converts the whole text with Typetamil after every change, and any other value leaves the
     * text as typed.
     */
    private int translit;
    /**
     * font_index and color are sent unchanged with every upload; nothing in this class changes
     * them.
     */
    private int font_index = 1;
    private String color = "C51062";

    /**
     * Word most recently put into the text by a response or a suggestion button; the next button
     * press replaces it. It stays empty until the first response arrives.
     */
    private String replacedtxt = "";

    /**
     * typedtext collects the romanized characters typed since the last space or newline;
     * typedtexts holds the word last sent for transliteration, which the response then replaces in
     * the text.
     */
    private String typedtext = "";
    private String typedtexts = "";

    private SmartMaterialSpinner sp_category;

    /**
     * Set while afterTextChanged rewrites the text in mode 1.
     */
    boolean flag;
    boolean loaded = false;
    private ProgressDialog category_progress;

    /**
     * Local category cache, filled by getCategory and read in onCreate.
     */
    public OfflineDatabaseHandler offlinedb;

    private FloatingActionButton fab_status_upload_send;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_quote);

        Toolbar myToolbar = findViewById(R.id.toolbar);
        myToolbar.setTitle(getResources().getString(R.string.write_quote));
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // initView must come first: initAction registers listeners on the views it finds and shows
        // the saved mode on the radio buttons.
        initView();
        initAction();

        // Keeps the keyboard hidden when the screen opens; tapping the field shows it through the
        // click listener set in initAction.
        getWindow().setSoftInputMode
                (WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        PrefManager prf = new PrefManager(getApplicationContext());
        int loadcat = prf.getInt("load_cat");


        offlinedb = new OfflineDatabaseHandler(this);
        List<Category> category = offlinedb.getCategories();
        // Fetches from the server when the load_cat pref is 1 or nothing is cached, clearing the
        // local table first so the fetch refills it from empty. Otherwise the cached list is shown
        // at once, without the "Select Category" entry that a fetch adds.
        if (loadcat==1 || category.size() == 0) {
            offlinedb.delete_categories();
            getCategory();

        } else {
            ArrayAdapter<Category> dataAdapter = new ArrayAdapter<Category>(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, category);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            sp_category.setAdapter(dataAdapter);
            sp_category.setVisibility(View.VISIBLE);
        }


        // Only a LOGGED pref equal to "TRUE" skips the login prompt.
        if (prf.getString("LOGGED").equals("TRUE")) {
            String id_user = prf.getString("ID_USER");

        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Login");
            builder.setMessage("You need to Login to post Image!");

            // The dialog can't be dismissed with back or an outside tap, so the user must choose a
            // button: the one labelled CANCEL closes this screen, and the one labelled OK opens
            // LoginActivity on top of it.
            builder.setCancelable(false);
            builder.setPositiveButton("CANCEL",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            finish();
                        }
                    });
            builder.setNegativeButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                            startActivity(intent);
                        }
                    });

            AlertDialog alert = builder.create();
            alert.show();
        }

        Intent intent = getIntent();
        String action = intent.getAction();

        String type = intent.getType();

        // Text shared from another app is filled in after initAction, so the text watcher runs on
        // it. The send button appears when the text is long enough, and in mode 1 the text is
        // converted at once. It is appended, so the cursor stands at its end as after typing.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if ("text/plain".equals(type)) {
                String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
                if (sharedText != null) {
                    edit_view_activity_upload_quote_status.append(sharedText);
                }
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Only text longer than 10 characters after trimming asks for confirmation; shorter text
        // is dropped without asking.
        if ((edit_view_activity_upload_quote_status.getText().toString().trim()).length() > 10) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.confirma));
            builder.setMessage(getString(R.string.cancelsms));

            builder.setPositiveButton(getString(R.string.yes),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            finish();
                            overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
                        }
                    });
            builder.setNegativeButton(getString(R.string.no),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Do nothing
                        }
                    });

            AlertDialog alert = builder.create();
            alert.show();
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The toolbar up arrow goes through super.onBackPressed, so it leaves without the
            // confirmation that onBackPressed asks for longer text.
            case android.R.id.home:
                super.onBackPressed();
                overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initAction() {


        // Show the soft keyboard when the text field is tapped
        edit_view_activity_upload_quote_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(edit_view_activity_upload_quote_status, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        fab_status_upload_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A negative position leaves cat_id at 0. After a fetch the first item is the
                // "Select Category" entry with id 0, which the check below also rejects.
                if (sp_category.getSelectedItemPosition() >= 0) {
                    Category category = (Category) sp_category.getSelectedItem();
                    cat_id = category.getId();
                } else
                    cat_id = 0;

                if (cat_id == 0) {
                    Toasty.error(getApplicationContext(), "Please select a Category!", Toast.LENGTH_SHORT, true).show();
                } else {
                    addstatus();
                }
            }
        });

        final PrefManager prf = new PrefManager(getApplicationContext());
        translit = prf.getInt("translit");

        // The saved mode is shown before the change listener is registered, so this first check
        // doesn't write the pref back.
        if (translit == 0) {
            radioonline.setChecked(true);
        } else if (translit == 1) {
            radiooffline.setChecked(true);
        } else {
            radiooffline1.setChecked(true);
        }


        // The chosen mode goes to both the pref and the field; the text watcher reads the field on
        // the next change, so text already in the field isn't reconverted at once.
        radiotrans.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group,
                                                 int checkedId) {

                        getSharedPreferences("myPrefs", Context.MODE_PRIVATE);

                        switch (checkedId) {
                            case R.id.radioonline:
                                // Turn Google Translit transliteration on.
                                prf.setInt("translit", 0);
                                translit = 0;
                                break;
                            case R.id.radiooffline:
                                // Turn Google Translit transliteration off.
                                prf.setInt("translit", 1);
                                translit = 1;
                                break;
                            case R.id.radiooffline1:
                                prf.setInt("translit", 2);
                                translit = 2;
                                break;
                            default:
                                break;
                        }

                    }
                });

        // While the finger is down, the parent is asked not to take the touch, so the field can
        // scroll inside a scrolling parent; on ACTION_UP the parent gets touches back. Returning
        // false lets the field still handle the event.
        edit_view_activity_upload_quote_status.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.edit_view_activity_upload_quote_status) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });


        edit_view_activity_upload_quote_status.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {


                // Trimmed text of 10 or more characters shows the send button and 9 or fewer hides
                // it; since this runs on every change, shared or pasted text counts too.
                if (edit_view_activity_upload_quote_status.getText().toString().trim().length() < 10) {
                    fab_status_upload_send.hide();
                } else {
                    fab_status_upload_send.show();
                }


                if (translit == 0) {

                    String updated = s.toString();
                    String lastWord = "";
                    // count is the number of characters just inserted. A single character becomes
                    // lastWord and hides old suggestions; a paste of several characters leaves
                    // lastWord empty.
                    if (count == 1) {
                        but1.setVisibility(View.GONE);
                        but2.setVisibility(View.GONE);
                        but3.setVisibility(View.GONE);
                        but4.setVisibility(View.GONE);
                        but5.setVisibility(View.GONE);
                        lastWord = updated.substring(start, start + 1);
                    }

                    if (lastWord.equals(" ")) {

                        // A space ends the current word, which moves into typedtexts and is sent
                        // URL-encoded when the network is up. Typing v, a, n and a space sends
                        // "van". A space with no word typed sends nothing.
                        if (typedtext.length() > 0) {
                            typedtexts = typedtext;
                            typedtext = "";

                            if (JsonUtils.isNetworkAvailable(UploadQuoteActivity.this) && typedtexts.length() > 0) {
                                new TransliterationTask().execute("https://www.google.com/inputtools/request?ime=transliteration_en_ta&num=5&cp=0&cs=0&ie=utf-8&oe=utf-8&text=" + Uri.encode(typedtexts));
                            }
                        }
                    } else if (lastWord.equals("\n")) {
                        // A newline ends the word too, but typedtext moves over even when empty;
                        // the length check below then skips the request.
                        typedtexts = typedtext;
                        typedtext = "";

                        if (JsonUtils.isNetworkAvailable(UploadQuoteActivity.this) && typedtexts.length() > 0) {
                            new TransliterationTask().execute("https://www.google.com/inputtools/request?ime=transliteration_en_ta&num=5&cp=0&cs=0&ie=utf-8&oe=utf-8&text=" + Uri.encode(typedtexts));
                        }

                    } else if (count == 0) {
                        // Reached when nothing was inserted, as with a deletion: one character is
                        // dropped from the end of typedtext however many were deleted, and the
                        // suggestions are hidden.
                        but1.setVisibility(View.GONE);
                        but2.setVisibility(View.GONE);
                        but3.setVisibility(View.GONE);
                        but4.setVisibility(View.GONE);
                        but5.setVisibility(View.GONE);
                        int size = typedtext.length();
                        if (size > 0) {
                            typedtext = typedtext.substring(0, size - 1);
                        }
                    } else {
                        // Any other single character extends the word. When the task or a button
                        // calls setText, the watcher sees count equal to the whole new length, so
                        // for text longer than one character lastWord is empty and this appends
                        // nothing.
                        typedtext = typedtext + lastWord;
                    }
                }
            }

            public void afterTextChanged(Editable s) {

                // In mode 1 the whole text is replaced by its Typetamil form. The cursor is
                // shifted by the length change: a 12-character text with the cursor at 12 that
                // converts to 9 characters puts the cursor at 9. Where the text after the cursor
                // shrinks by more than the text before it, the cursor stops at the start.
                if (translit == 1) {
                    // flag guards against re-entry caused by setText below
                    if (!flag) {
                        flag = true;

                        int cursorPosition = edit_view_activity_upload_quote_status.getSelectionStart();
                        String romanizedString = s.toString();

                        int oldLength = romanizedString.length();
                        String tamilString = Typetamil.TamilString(romanizedString);

                        int newLength = tamilString.length();

                        cursorPosition = Math.max(0, cursorPosition + (newLength - oldLength));

                        edit_view_activity_upload_quote_status.setText(tamilString);
                        edit_view_activity_upload_quote_status.setSelection(cursorPosition);
                        flag = false;
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

        });

        // The watcher uses these buttons only when the text changes, which first happens after
        // initAction returns, as when shared text is appended in onCreate.
        but1 = findViewById(R.id.but1);
        but2 = findViewById(R.id.but2);
        but3 = findViewById(R.id.but3);
        but4 = findViewById(R.id.but4);
        but5 = findViewById(R.id.but5);

        but1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking a suggestion replaces every occurrence of the last inserted word, read
                // as plain text, with this one and shifts the cursor by the length difference, but
                // not before the start. An empty last word leaves the text as it is. replacedtxt is
                // updated so that another pick swaps this word in turn. The other four buttons
                // repeat the same steps.
                String newWord = but1.getText().toString();

                int cursorPosition = edit_view_activity_upload_quote_status.getSelectionStart();
                String msg = edit_view_activity_upload_quote_status.getText().toString();
                int oldLength = msg.length();
                // With replacedtxt "ab" in "x ab" and the cursor at 4, picking "wxyz" gives "x
                // wxyz" of length 6, so the cursor moves to 6.
                String replaced = replacedtxt.isEmpty() ? msg : msg.replace(replacedtxt, newWord);

                int newLength = replaced.length();

                cursorPosition = Math.max(0, cursorPosition + (newLength - oldLength));

                edit_view_activity_upload_quote_status.setText(replaced);
                edit_view_activity_upload_quote_status.setSelection(cursorPosition);

                replacedtxt = newWord;
            }
        });
        but2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newWord = but2.getText().toString();

                int cursorPosition = edit_view_activity_upload_quote_status.getSelectionStart();
                String msg = edit_view_activity_upload_quote_status.getText().toString();
                int oldLength = msg.length();
                String replaced = replacedtxt.isEmpty() ? msg : msg.replace(replacedtxt, newWord);

                int newLength = replaced.length();

                cursorPosition = Math.max(0, cursorPosition + (newLength - oldLength));

                edit_view_activity_upload_quote_status.setText(replaced);
                edit_view_activity_upload_quote_status.setSelection(cursorPosition);

                replacedtxt = newWord;
            }
        });
        but3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newWord = but3.getText().toString();

                int cursorPosition = edit_view_activity_upload_quote_status.getSelectionStart();
                String msg = edit_view_activity_upload_quote_status.getText().toString();
                int oldLength = msg.length();
                String replaced = replacedtxt.isEmpty() ? msg : msg.replace(replacedtxt, newWord);

                int newLength = replaced.length();

                cursorPosition = Math.max(0, cursorPosition + (newLength - oldLength));

                edit_view_activity_upload_quote_status.setText(replaced);
                edit_view_activity_upload_quote_status.setSelection(cursorPosition);

                replacedtxt = newWord;
            }
        });
        but4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newWord = but4.getText().toString();

                int cursorPosition = edit_view_activity_upload_quote_status.getSelectionStart();
                String msg = edit_view_activity_upload_quote_status.getText().toString();
                int oldLength = msg.length();
                String replaced = replacedtxt.isEmpty() ? msg : msg.replace(replacedtxt, newWord);

                int newLength = replaced.length();

                cursorPosition = Math.max(0, cursorPosition + (newLength - oldLength));

                edit_view_activity_upload_quote_status.setText(replaced);
                edit_view_activity_upload_quote_status.setSelection(cursorPosition);

                replacedtxt = newWord;
            }
        });
        but5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newWord = but5.getText().toString();

                int cursorPosition = edit_view_activity_upload_quote_status.getSelectionStart();
                String msg = edit_view_activity_upload_quote_status.getText().toString();
                int oldLength = msg.length();
                String replaced = replacedtxt.isEmpty() ? msg : msg.replace(replacedtxt, newWord);

                int newLength = replaced.length();

                cursorPosition = Math.max(0, cursorPosition + (newLength - oldLength));

                edit_view_activity_upload_quote_status.setText(replaced);
                edit_view_activity_upload_quote_status.setSelection(cursorPosition);
                replacedtxt = newWord;
            }
        });
    }

    private void initView() {
        fab_status_upload_send = findViewById(R.id.fab_status_upload_send);
        fab_status_upload_send.hide();
        edit_view_activity_upload_quote_status = findViewById(R.id.edit_view_activity_upload_quote_status);
        edit_view_activity_upload_quote_status.setTextIsSelectable(true);

        radiotrans = findViewById(R.id.radiotrans);
        radioonline = findViewById(R.id.radioonline);
        radiooffline = findViewById(R.id.radiooffline);
        radiooffline1 = findViewById(R.id.radiooffline1);

        sp_category = findViewById(R.id.sp_category);
    }

    /**
     * Sends the untrimmed text with the user id from prefs and the current category, color and
     * font. The send button stays hidden until the call fails, so it can't be tapped again while
     * the request is pending.
     */
    public void addstatus() {

        PrefManager prf = new PrefManager(getApplicationContext());

        String quote = edit_view_activity_upload_quote_status.getText().toString();
        String id_user = prf.getString("ID_USER");

        fab_status_upload_send.hide();

        apiRest apiRest = apiClient.getClient().create(com.belralia.tamilsms.api.apiRest.class);

        Call<ApiResponse> call1 = apiRest.uploadQuote("quote",id_user, quote, color, font_index, cat_id);
        call1.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // An HTTP success whose body code is 200 closes the screen with a success toast;
                // any other body code shows the blocked message and also closes, dropping the
                // text. An HTTP error or a network failure keeps the screen open and brings the
                // button back for a retry.
                if (response.isSuccessful()) {
                    if (response.body().getCode() == 200) {
                        Toasty.success(getApplication(),
                                getResources().getString(R.string.status_upload_success), Toast.LENGTH_LONG).show();

                        finish();
                    } else {
                        Toasty.error(getApplicationContext(), "Sorry you are Blocked to Upload!", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                } else {
                    Toasty.error(getApplicationContext(), getResources().getString(R.string.no_connexion) + " - Please retry", Toast.LENGTH_SHORT).show();
                    fab_status_upload_send.show();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {

                Toasty.error(getApplicationContext(), getResources().getString(R.string.no_connexion) + " - Please retry", Toast.LENGTH_SHORT).show();
                fab_status_upload_send.show();
            }
        });

    }

    @Override
    public void onProgressUpdate(int percentage) {
    }

    @Override
    public void onError() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Fetches one transliteration URL off the main thread, then on the main thread puts the first
     * suggestion into the text and fills the buttons.
     */
    private class TransliterationTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... param) {

            // param[0] is the full request URL built in the text watcher.
            return JsonUtils.getJSONString(param[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // A non-empty response without SUCCESS changes nothing.
            if (result != null && result.length() != 0) {

                if (result.contains("SUCCESS")) {

                    // Suggestions are the quoted words in the first array of the response
                    int i_pos = result.indexOf("\",[\"");
                    int e_pos = result.indexOf("\"],");
                    // For a body containing "van",["a","b","c"], the slice from i_pos + 4 up to
                    // e_pos is a","b","c and the split gives a, b and c. Without the closing
                    // marker e_pos is -1 and nothing changes.
                    if (e_pos > 0) {
                        String[] words = result.substring(i_pos + 4, e_pos)
                                .split("\",\"");

                        int cursorPosition = edit_view_activity_upload_quote_status.getSelectionStart();

                        String msg = edit_view_activity_upload_quote_status.getText().toString();
                        int oldLength = msg.length();

                        // Every occurrence of the typed romanized word is replaced by the first
                        // suggestion, and the cursor moves by the length change, but not before the
                        // start.
                        String replaced = msg.replace(typedtexts, words[0]);

                        int newLength = replaced.length();
                        cursorPosition = Math.max(0, cursorPosition + (newLength - oldLength));
                        edit_view_activity_upload_quote_status.setText(replaced);
                        edit_view_activity_upload_quote_status.setSelection(cursorPosition);

                        // replacedtxt now holds the shown first suggestion, so a button press
                        // swaps it for another.
                        replacedtxt = words[0];

                        // Buttons are filled in order, one per word, up to five; any left over
                        // stay hidden because typing the word's characters hid all five.
                        if (replacedtxt.length() > 0) {
                            but1.setText(words[0]);
                            but1.setVisibility(View.VISIBLE);
                        }
                        if (words.length > 1) {
                            but2.setText(words[1]);
                            but2.setVisibility(View.VISIBLE);
                        }
                        if (words.length > 2) {
                            but3.setText(words[2]);
                            but3.setVisibility(View.VISIBLE);

                        }
                        if (words.length > 3) {
                            but4.setText(words[3]);
                            but4.setVisibility(View.VISIBLE);

                        }
                        if (words.length > 4) {
                            but5.setText(words[4]);
                            but5.setVisibility(View.VISIBLE);

                        }
                    }
                }
            } else {
                // A null or empty reply adds a space to the word being typed now, so the next
                // request for that word carries the space.
                typedtext = typedtext + " ";
            }
        }
    }

    /**
     * Shows a cancellable progress dialog while the categories load.
     */
    private void getCategory() {
        category_progress = ProgressDialog
                .show(this, null,
                        getResources().getString(R.string.operation_categories), true);
        category_progress.setCancelable(true);

        apiRest apiRest = apiClient.getClient().create(com.belralia.tamilsms.api.apiRest.class);

        Call<List<Category>> call1 = apiRest.categories("addpost");
        call1.enqueue(new Callback<List<Category>>() {
            @Override
            public void onResponse(Call<List<Category>> call, Response<List<Category>> response) {
                if (response.isSuccessful()) {
                    List<Category> categories = new ArrayList();
                    // A placeholder with id 0 comes first, so the spinner starts on an entry that
                    // the send check rejects; it goes only to the adapter, not to the local table.
                    categories.add(new Category("Select Category", 0));
                    for (int i = 0; i < response.body().size(); i++) {
                        categories.add(new Category(response.body().get(i).getTitle(), response.body().get(i).getId()));
                        // Each server category is also cached for later opens of this screen.
                        offlinedb.Add_Category(new Category(response.body().get(i).getTitle(), response.body().get(i).getId()));
                    }
                    ArrayAdapter<Category> dataAdapter = new ArrayAdapter<Category>(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, categories);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    sp_category.setAdapter(dataAdapter);
                    category_progress.dismiss();
                    // cat_count counts the placeholder, so 4 server categories store 5. load_cat
                    // goes to 0 so the next open reads the cache; after an empty reply neither
                    // pref changes and the spinner keeps its layout visibility.
                    if (response.body().size() > 0) {
                        sp_category.setVisibility(View.VISIBLE);
                        PrefManager prf = new PrefManager(getApplicationContext());
                        prf.setInt("cat_count", categories.size());
                        prf.setInt("load_cat", 0);
                    }
                }
                category_progress.dismiss();
            }

            @Override
            public void onFailure(Call<List<Category>> call, Throwable t) {
                // On failure only the dialog closes; the local table was cleared in onCreate, so
                // the next open fetches again.
                category_progress.dismiss();
            }
        });
    }

}
