/*
 * Defines, as a table of Java methods, a Python module that imports java.lang.Runnable and builds
 * a class JESUpdateRunnable deriving from it. The module body builds the class from classBody,
 * which binds __init__ and run as Python functions over their code objects. Each code object
 * carries an index that call_function maps back to one of the four methods. Instances keep an
 * interpreter and a text, and run passes that text to printNowUpdate on the interpreter's
 * program.gui.commandWindow.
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

public class JESUpdateRunnable$py extends PyFunctionTable implements PyRunnable {

    /**
     * Declared before the code objects because static fields initialize in textual order, and each
     * Py.newCode call below takes this instance as the table to call back into.
     */
    static final JESUpdateRunnable$py module = new JESUpdateRunnable$py();
    static final PyString fileName = Py.newString("C:\\JES-SA2d\\Sources\\JESUpdateRunnable.py");
    static final PyCode moduleBody = Py.newCode(0, new String[]{}, "C:\\JES-SA2d\\Sources\\JESUpdateRunnable.py", "?", 0, false, false, module, 0, null, null, 0, 0);
    static final PyCode classBody = Py.newCode(0, new String[]{}, "C:\\JES-SA2d\\Sources\\JESUpdateRunnable.py", "JESUpdateRunnable", 3, false, false, module, 1, null, null, 0, 0);
    /**
     * Three arguments fill frame slots 0 to 2 as self, interpreter and text, which initMethod
     * reads back with getlocal.
     */
    static final PyCode initMethod = Py.newCode(3, new String[]{"self", "interpreter", "text"}, "C:\\JES-SA2d\\Sources\\JESUpdateRunnable.py", "__init__", 5, false, false, module, 2, null, null, 0, 1);
    /**
     * Only self is an argument; sys is a plain local at slot 1, filled by runMethod.
     */
    static final PyCode runMethod = Py.newCode(1, new String[]{"self", "sys"}, "C:\\JES-SA2d\\Sources\\JESUpdateRunnable.py", "run", 10, false, false, module, 3, null, null, 0, 1);

    public PyObject moduleBody(PyFrame f) {
        f.setglobal("__file__", fileName);
        f.setline(1);
        String[] importNames = {"Runnable"};
        PyObject[] imported = imp.importFrom("java.lang", importNames, f);
        PyObject runnable = imported[0];
        f.setlocal("Runnable", runnable);
        f.setline(3);
        PyObject[] bases = new PyObject[]{f.getname("Runnable")};
        PyObject pyClass = Py.makeClass("JESUpdateRunnable", bases, classBody, null);
        f.setlocal("JESUpdateRunnable", pyClass);
        return Py.None;
    }

    public PyObject classBody(PyFrame f) {
        f.setline(5);
        // Py.EmptyObjects as the defaults means neither function has optional arguments.
        PyObject function = new PyFunction(f.f_globals, Py.EmptyObjects, initMethod, (PyObject) null);
        f.setlocal("__init__", function);
        f.setline(10);
        function = new PyFunction(f.f_globals, Py.EmptyObjects, runMethod, (PyObject) null);
        f.setlocal("run", function);
        return f.getf_locals();
    }

    public PyObject initMethod(PyFrame f) {
        f.setline(6);
        PyObject value = f.getlocal(1);
        f.getlocal(0).__setattr__("interpreter", value);
        f.setline(8);
        value = f.getlocal(2);
        f.getlocal(0).__setattr__("text", value);
        return Py.None;
    }

    public PyObject runMethod(PyFrame f) {
        f.setline(11);
        PyObject sysModule = imp.importOne("sys", f);
        f.setlocal(1, sysModule);
        f.setline(13);
        f.getlocal(0).__getattr__("interpreter").__getattr__("program").__getattr__("gui").__getattr__("commandWindow").invoke("printNowUpdate", f.getlocal(0).__getattr__("text"));
        return Py.None;
    }

    public PyCode getMain() {
        return moduleBody;
    }

    /**
     * The index is the one given to Py.newCode above: 0 module body, 1 class body, 2 __init__, 3
     * run; any other value returns null.
     */
    public PyObject call_function(int index, PyFrame frame) {
        switch (index) {
            case 0:
                return moduleBody(frame);
            case 1:
                return classBody(frame);
            case 2:
                return initMethod(frame);
            case 3:
                return runMethod(frame);
            default:
                return null;
        }
    }
}
