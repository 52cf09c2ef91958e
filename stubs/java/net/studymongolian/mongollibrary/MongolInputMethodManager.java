// Stand-in for mongol-library's MongolInputMethodManager: connects the editors it is given to one ImeContainer.
package net.studymongolian.mongollibrary;

import android.widget.EditText;
import java.util.ArrayList;
import java.util.List;

public class MongolInputMethodManager {

    private final List<EditText> editors = new ArrayList<>();
    private ImeContainer ime;

    public void addEditor(EditText editor) {
        editors.add(editor);
    }

    public void setIme(ImeContainer ime) {
        this.ime = ime;
        ime.setInputMethodManager(this);
    }

    public ImeContainer getIme() {
        return ime;
    }

    /** The editor that has the focus, else the one added last; null when none was added. */
    EditText currentEditor() {
        for (EditText editor : editors) {
            if (editor.hasFocus()) return editor;
        }
        return editors.isEmpty() ? null : editors.get(editors.size() - 1);
    }
}
