// Stand-in for mongol-library's ImeContainer: an on-screen Mongolian keyboard with a candidate bar that types into the editor its MongolInputMethodManager attached.
package net.studymongolian.mongollibrary;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;

public class ImeContainer extends LinearLayout {

    public interface DataSource {
        void onRequestWordsStartingWith(String text);

        void onWordFinished(String word, String previousWord);

        void onCandidateClick(int position, String word, String previousWordInEditor);

        void onCandidateLongClick(int position, String word, String previousWordInEditor);
    }

    public interface OnNonSystemImeListener {
        void onHideKeyboardRequest();

        void onSystemKeyboardRequest();
    }

    // narrow no-break space: it starts a suffix, which is looked up as a word of its own
    private static final char SUFFIX_SPACE = '\u202F';
    private static final int FIRST_LETTER = 0x1820;
    private static final int LAST_LETTER = 0x1842;
    private static final int KEYS_PER_ROW = 7;

    private final LinearLayout candidateRow;
    private final TextView systemKeyboardKey;
    private List<String> candidates = new ArrayList<>();
    private DataSource dataSource;
    private OnNonSystemImeListener onNonSystemImeListener;
    private MongolInputMethodManager inputMethodManager;
    private EditText connectedEditor;
    private InputConnection inputConnection;

    public ImeContainer(Context context) {
        this(context, null);
    }

    public ImeContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        if (getBackground() == null) setBackgroundColor(Color.rgb(0xDD, 0xDD, 0xDD));
        HorizontalScrollView candidateBar = new HorizontalScrollView(context);
        candidateRow = new LinearLayout(context);
        candidateBar.addView(candidateRow);
        addView(candidateBar, new LayoutParams(LayoutParams.MATCH_PARENT, dp(40)));

        LinearLayout row = null;
        // Unlike mongol-library, where the app supplies its keyboards and the container switches
        // among them, this stub always builds one fixed layout: a key per letter in code order,
        // seven to a row, then one row of control keys.
        for (int c = FIRST_LETTER; c <= LAST_LETTER; c++) {
            if ((c - FIRST_LETTER) % KEYS_PER_ROW == 0) row = addRow();
            final String letter = String.valueOf((char) c);
            addKey(row, letter, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    type(letter);
                }
            });
        }
        row = addRow();
        addKey(row, "-", new OnClickListener() {
            @Override
            public void onClick(View v) {
                type(String.valueOf(SUFFIX_SPACE));
            }
        });
        addKey(row, "\u2423", new OnClickListener() {
            @Override
            public void onClick(View v) {
                typeSpace();
            }
        });
        addKey(row, "\u232B", new OnClickListener() {
            @Override
            public void onClick(View v) {
                backspace();
            }
        });
        systemKeyboardKey = addKey(row, "", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onNonSystemImeListener != null) onNonSystemImeListener.onSystemKeyboardRequest();
            }
        });
        systemKeyboardKey.setVisibility(GONE);
        addKey(row, "\u25BC", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onNonSystemImeListener != null) onNonSystemImeListener.onHideKeyboardRequest();
            }
        });
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private LinearLayout addRow() {
        LinearLayout row = new LinearLayout(getContext());
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44)));
        return row;
    }

    private TextView addKey(LinearLayout row, String label, OnClickListener listener) {
        TextView key = new TextView(getContext());
        key.setText(label);
        key.setGravity(Gravity.CENTER);
        key.setTextColor(Color.BLACK);
        key.setBackgroundColor(Color.WHITE);
        key.setOnClickListener(listener);
        LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
        params.setMargins(dp(2), dp(2), dp(2), dp(2));
        row.addView(key, params);
        return key;
    }

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public void setOnNonSystemImeListener(OnNonSystemImeListener listener) {
        onNonSystemImeListener = listener;
    }

    /** Shows a key, labelled so, that asks for the system keyboard. */
    public void showSystemKeyboardsOption(String label) {
        systemKeyboardKey.setText(label);
        systemKeyboardKey.setVisibility(VISIBLE);
    }

    void setInputMethodManager(MongolInputMethodManager manager) {
        inputMethodManager = manager;
    }

    /** The connection to the editor the manager attached, or null when there is none. */
    public InputConnection getInputConnection() {
        EditText editor = inputMethodManager == null ? null : inputMethodManager.currentEditor();
        if (editor == null) return null;
        if (editor != connectedEditor) {
            final EditText target = editor;
            inputConnection = new BaseInputConnection(target, true) {
                @Override
                public android.text.Editable getEditable() {
                    return target.getEditableText();
                }
            };
            connectedEditor = editor;
        }
        return inputConnection;
    }

    public List<String> getCandidates() {
        return candidates;
    }

    public void setCandidates(List<String> candidates) {
        this.candidates = candidates == null ? new ArrayList<String>() : candidates;
        candidateRow.removeAllViews();
        for (int i = 0; i < this.candidates.size(); i++) {
            final int position = i;
            final String word = this.candidates.get(i);
            TextView view = new TextView(getContext());
            view.setText(word);
            view.setTextColor(Color.BLACK);
            view.setGravity(Gravity.CENTER);
            view.setPadding(dp(8), 0, dp(8), 0);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pickCandidate(position, word);
                }
            });
            view.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (dataSource != null) dataSource.onCandidateLongClick(position, word, previousWord());
                    return true;
                }
            });
            candidateRow.addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
    }

    private String textBeforeCursor() {
        InputConnection ic = getInputConnection();
        if (ic == null) return "";
        CharSequence before = ic.getTextBeforeCursor(Integer.MAX_VALUE / 2, 0);
        return before == null ? "" : before.toString();
    }

    private static boolean isSpace(char c) {
        return c == ' ' || c == '\n';
    }

    /** Start of the word that ends at index end: after the last space, or at a suffix space. */
    private static int wordStart(String text, int end) {
        int i = end;
        while (i > 0 && !isSpace(text.charAt(i - 1))) {
            i--;
            if (text.charAt(i) == SUFFIX_SPACE) break;
        }
        return i;
    }

    private String currentWord() {
        String text = textBeforeCursor();
        return text.substring(wordStart(text, text.length()));
    }

    /** The word before the one being typed (or before the cursor's spaces). */
    private String previousWord() {
        String text = textBeforeCursor();
        int end = wordStart(text, text.length());
        while (end > 0 && isSpace(text.charAt(end - 1))) end--;
        return text.substring(wordStart(text, end), end);
    }

    private void type(String letters) {
        InputConnection ic = getInputConnection();
        if (ic == null) return;
        ic.commitText(letters, 1);
        requestCandidates();
    }

    private void typeSpace() {
        InputConnection ic = getInputConnection();
        if (ic == null) return;
        String word = currentWord();
        String previous = previousWord();
        ic.commitText(" ", 1);
        setCandidates(null);
        if (dataSource != null && !TextUtils.isEmpty(word)) dataSource.onWordFinished(word, previous);
    }

    private void backspace() {
        InputConnection ic = getInputConnection();
        if (ic == null) return;
        ic.deleteSurroundingText(1, 0);
        requestCandidates();
    }

    private void requestCandidates() {
        String word = currentWord();
        if (word.isEmpty()) {
            setCandidates(null);
        } else if (dataSource != null) {
            dataSource.onRequestWordsStartingWith(word);
        }
    }

    /** Puts the picked word in place of the word being typed and tells the data source. */
    private void pickCandidate(int position, String word) {
        InputConnection ic = getInputConnection();
        if (ic == null) return;
        String previous = previousWord();
        ic.deleteSurroundingText(currentWord().length(), 0);
        ic.commitText(word, 1);
        if (dataSource != null) dataSource.onCandidateClick(position, word, previous);
    }
}
