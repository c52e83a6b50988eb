/*
 * Defines, through the Jython runtime, a Python module whose body imports swing from pawt and
 * creates a class JESAction based on swing's AbstractAction. Each PyCode constant holds an index
 * into this shared function table, and call_function maps that index to the Java method that runs
 * the code. Running moduleCode (from getMain) executes f$0, which builds the class by running
 * classCode, and that in turn binds __init__ and actionPerformed as Python functions. __init__
 * stores its name argument as both name and action and sets enabled to 1, and actionPerformed
 * calls the object's action attribute.
 */
import org.python.core.Py;
import org.python.core.PyCode;
import org.python.core.PyFrame;
import org.python.core.PyFunction;
import org.python.core.PyFunctionTable;
import org.python.core.PyInteger;
import org.python.core.PyObject;
import org.python.core.PyRunnable;
import org.python.core.PyString;
import org.python.core.imp;

public class JESAction$py extends PyFunctionTable implements PyRunnable {
    /**
     * The single table instance handed to every PyCode below, so any call on those code objects
     * comes back to call_function on this object.
     */
    static final JESAction$py self = new JESAction$py();
    static final PyString FILE_PATH = Py.newString("C:\\JES-SA2d\\Sources\\JESAction.py");
    static final PyInteger ONE = Py.newInteger(1);
    /**
     * The number after self is the index call_function switches on: 0 runs the module body, 1 the
     * class body, 2 __init__ and 3 actionPerformed.
     */
    static final PyCode moduleCode = Py.newCode(0, new String[0], "C:\\JES-SA2d\\Sources\\JESAction.py", "?", 0, false, false, JESAction$py.self, 0, null, null, 0, 0);
    static final PyCode classCode = Py.newCode(0, new String[0], "C:\\JES-SA2d\\Sources\\JESAction.py", "JESAction", 7, false, false, JESAction$py.self, 1, null, null, 0, 0);
    /**
     * Two arguments named self and name; in __init__$2 they are read back as frame locals 0 and 1.
     */
    static final PyCode initCode = Py.newCode(2, new String[]{"self", "name"}, "C:\\JES-SA2d\\Sources\\JESAction.py", "__init__", 17, false, false, JESAction$py.self, 2, null, null, 0, 1);
    static final PyCode actionPerformedCode = Py.newCode(2, new String[]{"self", "event"}, "C:\\JES-SA2d\\Sources\\JESAction.py", "actionPerformed", 29, false, false, JESAction$py.self, 3, null, null, 0, 1);

    public PyObject f$0(PyFrame f) {
        // The setline calls record the Python source line in the frame so tracebacks can point at
        // it.
        f.setglobal("__file__", FILE_PATH);
        f.setline(5);
        String[] fromList = new String[]{"swing"};
        // importFrom returns one object per requested name, so the single entry here is swing.
        PyObject[] imps = imp.importFrom("pawt", fromList, f);
        PyObject module = imps[0];

        f.setlocal("swing", module);

        f.setline(7);
        PyObject[] basesArray = new PyObject[]{f.getname("swing").__getattr__("AbstractAction")};

        // makeClass runs classCode (index 1, JESAction$1) to obtain the class namespace.
        PyObject pyClass = Py.makeClass("JESAction", basesArray, classCode, null);

        f.setlocal("JESAction", pyClass);

        return Py.None;
    }

    public PyObject JESAction$1(PyFrame f) {
        f.setline(17);
        PyObject function = new PyFunction(f.f_globals, Py.EmptyObjects, initCode, (PyObject) null);
        f.setlocal("__init__", function);

        f.setline(29);
        function = new PyFunction(f.f_globals, Py.EmptyObjects, actionPerformedCode, (PyObject) null);
        f.setlocal("actionPerformed", function);

        // The frame's locals, now holding both functions, become the class dictionary.
        return f.getf_locals();
    }

    public PyObject __init__$2(PyFrame f) {
        f.setline(18);
        PyObject value = f.getlocal(1);

        // Local 0 is self and local 1 is name, so the same value is stored under name and under
        // action.
        f.getlocal(0).__setattr__("name", value);
        f.setline(19);
        value = f.getlocal(1);

        f.getlocal(0).__setattr__("action", value);
        f.setline(20);
        value = ONE;

        f.getlocal(0).__setattr__("enabled", value);
        return Py.None;
    }

    public PyObject actionPerformed$3(PyFrame f) {
        f.setline(30);
        // invoke looks up action on self and calls it with no arguments; the event local is not
        // read.
        f.getlocal(0).invoke("action");
        return Py.None;
    }

    public PyCode getMain() {
        return moduleCode;
    }

    public PyObject call_function(int index, PyFrame frame) {
        switch (index) {
            case 0:
                return f$0(frame);
            case 1:
                return JESAction$1(frame);
            case 2:
                return __init__$2(frame);
            case 3:
                return actionPerformed$3(frame);
            default:
                return null;
        }
    }
}
