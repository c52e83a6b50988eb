/*
 * Defines a Python class that swaps itself in for sys.stdout and sys.stderr and collects
 * everything written to it into a string attribute. Each PyCode constant carries an index that
 * call_function maps back to one body method. moduleBody runs first: it imports sys and
 * JESUpdateRunnable and builds the class, and classBody$1 binds its six methods. An instance
 * redirects output when it is constructed, gathers text through write, hands it out through
 * getText and puts the saved streams back through restoreOutput. printNow pushes text to the GUI
 * and blocks until the Swing event thread has run it.
 */
import org.python.core.Py;
import org.python.core.PyCode;
import org.python.core.PyFrame;
import org.python.core.PyFunction;
import org.python.core.PyFunctionTable;
import org.python.core.PyObject;
import org.python.core.PyRunnable;
import org.python.core.PyString;
import org.python.core.imp;

public class JESStdOutputBuffer$py extends PyFunctionTable
        implements PyRunnable {

    /**
     * Single shared table passed to every PyCode below, so every Python-level call dispatches back
     * into call_function on this object.
     */
    static final JESStdOutputBuffer$py instance
            = new JESStdOutputBuffer$py();
    static final PyString filePath = Py.newString("C:\\JES-SA2d\\Sources\\JESStdOutputBuffer.py");
    static final PyString emptyText = Py.newString("");
    /**
     * Index 0 routes to moduleBody, and getMain returns this code, so running the module starts
     * there.
     */
    static final PyCode moduleCode = Py.newCode(0, new String[0],
            "C:\\JES-SA2d\\Sources\\JESStdOutputBuffer.py",
            "?", 0, false, false, instance, 0,
            null, null, 0, 0);

    static final PyCode classCode = Py.newCode(0, new String[0], "C:\\JES-SA2d\\Sources\\JESStdOutputBuffer.py", "JESStdOutputBuffer", 8, false, false, instance, 1, null, null, 0, 0);

    /**
     * The argument count of 4 includes self, and index 2 must keep matching case 2 in
     * call_function.
     */
    static final PyCode initCode = Py.newCode(4, new String[]{
        "self", "out", "err", "interpreter"
    }, "C:\\JES-SA2d\\Sources\\JESStdOutputBuffer.py", "__init__", 16,
            false, false, instance, 2, null,
            null, 0, 1);

    static final PyCode restoreOutputCode = Py.newCode(1, new String[]{
        "self"
    }, "C:\\JES-SA2d\\Sources\\JESStdOutputBuffer.py", "restoreOutput", 32,
            false, false, instance, 3, null,
            null, 0, 1);

    static final PyCode flushCode = Py.newCode(1, new String[]{
        "self"
    }, "C:\\JES-SA2d\\Sources\\JESStdOutputBuffer.py", "flush", 41,
            false, false, instance, 4, null, null,
            0, 1);

    static final PyCode writeCode = Py.newCode(2, new String[]{
        "self", "newText"
    }, "C:\\JES-SA2d\\Sources\\JESStdOutputBuffer.py", "write", 52, false,
            false, instance, 5, null, null, 0, 1);

    static final PyCode getTextCode = Py.newCode(1, new String[]{
        "self"
    }, "C:\\JES-SA2d\\Sources\\JESStdOutputBuffer.py", "getText", 63,
            false, false, instance, 6, null, null,
            0, 1);

    static final PyCode printNowCode = Py.newCode(2, new String[]{
        "self", "text", "runnable"
    }, "C:\\JES-SA2d\\Sources\\JESStdOutputBuffer.py", "printNow", 67,
            false, false, instance, 7, null,
            null, 0, 1);


    public PyCode getMain() {
        return moduleCode;
    }

    public PyObject moduleBody(PyFrame frame) {
        frame.setglobal("__file__", filePath);
        // setline only records the current source line in the frame for tracebacks and has no
        // other effect.
        frame.setline(5);

        // At module level the local namespace is the module's globals, which is why the methods
        // later read sys with getglobal.
        frame.setlocal("sys", imp.importOne("sys", frame));
        frame.setline(6);

        frame.setlocal("JESUpdateRunnable", imp.importOne("JESUpdateRunnable", frame));

        frame.setline(8);
        // The class has no base classes, and classCode (index 1) runs classBody$1 to fill its
        // dictionary.
        PyObject pyClass = Py.makeClass("JESStdOutputBuffer", Py.EmptyObjects, classCode, null);

        frame.setlocal("JESStdOutputBuffer", pyClass);
        return Py.None;
    }

    public PyObject classBody$1(PyFrame frame) {
        frame.setline(16);
        frame.setlocal("__init__", new PyFunction(frame.f_globals, Py.EmptyObjects, initCode, (PyObject) null));
        frame.setline(32);
        frame.setlocal("restoreOutput", new PyFunction(frame.f_globals, Py.EmptyObjects, restoreOutputCode, (PyObject) null));
        frame.setline(41);
        frame.setlocal("flush", new PyFunction(frame.f_globals, Py.EmptyObjects, flushCode, (PyObject) null));
        frame.setline(52);
        frame.setlocal("write", new PyFunction(frame.f_globals, Py.EmptyObjects, writeCode, (PyObject) null));
        frame.setline(63);
        frame.setlocal("getText", new PyFunction(frame.f_globals, Py.EmptyObjects, getTextCode, (PyObject) null));
        frame.setline(67);
        frame.setlocal("printNow", new PyFunction(frame.f_globals, Py.EmptyObjects, printNowCode, (PyObject) null));
        // The returned locals become the class's attribute dictionary, so each name bound above
        // becomes a method.
        return frame.getf_locals();
    }

    public PyObject initBody(PyFrame frame) {
        frame.setline(17);

        // Starting from an empty string lets the first write concatenate without a special case.
        PyString text = emptyText;
        frame.getlocal(0).__setattr__("text", text);


        frame.setline(18);

        // The previous streams are saved before sys is redirected, so restoreOutput can put them
        // back; calling restoreOutput before __init__ would find no out attribute.
        PyObject out = frame.getlocal(1);
        frame.getlocal(0).__setattr__("out", out);
        frame.setline(19);

        PyObject err = frame.getlocal(2);
        frame.getlocal(0).__setattr__("err", err);
        frame.setline(20);

        PyObject interpreter = frame.getlocal(3);
        frame.getlocal(0).__setattr__("interpreter", interpreter);
        frame.setline(21);

        PyObject stdoutTarget = frame.getlocal(0);
        // From here on, anything printed through sys.stdout or sys.stderr calls write on this
        // object.
        frame.getglobal("sys").__setattr__("stdout", stdoutTarget);
        frame.setline(22);

        PyObject stderrTarget = frame.getlocal(0);
        frame.getglobal("sys").__setattr__("stderr", stderrTarget);
        return Py.None;
    }

    // Restores standard out and err
    public PyObject restoreOutputBody(PyFrame frame) {
        frame.setline(33);

        // Restoring the streams does not clear text, so buffered output stays readable through
        // getText.
        PyObject out = frame.getlocal(0).__getattr__("out");
        frame.getglobal("sys").__setattr__("stdout", out);


        frame.setline(34);

        PyObject err = frame.getlocal(0).__getattr__("err");
        frame.getglobal("sys").__setattr__("stderr", err);
        return Py.None;
    }

    public PyObject flushBody(PyFrame frame) {
        // Nothing is held outside text, so flush has nothing to do, but callers that flush a
        // stream still find the method.
        frame.setline(42);
        return Py.None;
    }

    // Adds newText to the text of the output buffer
    public PyObject writeBody(PyFrame frame) {
        frame.setline(53);

        // Python + on the stored text and the new text: with text "ab" and newText "c", text
        // becomes "abc".
        PyObject text = frame.getlocal(0).__getattr__("text")._add(frame.getlocal(1));
        frame.getlocal(0).__setattr__("text", text);


        return Py.None;
    }

    public PyObject getTextBody(PyFrame frame) {
        frame.setline(64);
        // The text is returned without being reset, so each later call sees everything written
        // since construction.
        return frame.getlocal(0).__getattr__("text");
    }

    // Hands text to a JESUpdateRunnable and waits for it to run on the Swing event thread
    public PyObject printNowBody(PyFrame frame) {
        frame.setline(69);

        // The runnable is built from the saved interpreter and the text, and it is stored in local
        // slot 2, named runnable.
        PyObject printUpdate = frame.getglobal("JESUpdateRunnable").invoke("JESUpdateRunnable", frame.getlocal(0).__getattr__("interpreter"), frame.getlocal(1));
        frame.setlocal(2, printUpdate);
        frame.setline(71);
        // invokeAndWait blocks the caller until the runnable has run on the Swing event thread,
        // and Swing rejects it when it is called from that thread. The interpreter must expose
        // program.gui.swing.
        frame.getlocal(0).__getattr__("interpreter").__getattr__("program").__getattr__("gui").__getattr__("swing").__getattr__("SwingUtilities").invoke("invokeAndWait", frame.getlocal(2));
        return Py.None;
    }

    /**
     * Maps each code index to its body, and returns null for an index with no case.
     */
    public PyObject call_function(int i, PyFrame frame) {
        switch (i) {
            case 0:
                return moduleBody(frame);
            case 1:
                return classBody$1(frame);
            case 2:
                return initBody(frame);
            case 3:
                return restoreOutputBody(frame);
            case 4:
                return flushBody(frame);
            case 5:
                return writeBody(frame);
            case 6:
                return getTextBody(frame);
            case 7:
                return printNowBody(frame);
            default:
                return null;
        }
    }
}
