/*
 * Java class that stands in for the Python class JESUpdateRunnable so Java code can hold it as a
 * Runnable, with the nested _PyInner table holding that class's Python code. Constructing an
 * instance calls __initProxy__, which hands this object, the package list, the properties and a
 * list of module names to Py.initProxy to bind it to a Python instance; run() then forwards to
 * that instance's run. _PyInner builds its code objects lazily on the first getMain call, and its
 * main body imports Runnable, builds the Python class from classBody$3 and links it to this Java
 * class. main and moduleDictInit are the two entry points that execute that main body.
 */
import org.python.core.ClassDictInit;
import org.python.core.Py;
import org.python.core.PyCode;
import org.python.core.PyFrame;
import org.python.core.PyFunction;
import org.python.core.PyFunctionTable;
import org.python.core.PyInstance;
import org.python.core.PyObject;
import org.python.core.PyProxy;
import org.python.core.PyRunnable;
import org.python.core.PyString;
import org.python.core.PySystemState;
import org.python.core.imp;

public class JESUpdateRunnable implements Runnable, PyProxy, ClassDictInit
{
    /**
     * Key and value pairs for Py.runMain; the one key, python.modules.builtin, maps to the
     * exceptions module.
     */
    static String[] mainProperties = {
            "python.modules.builtin", "exceptions:org.python.core.exceptions",
        };

    /**
     * Names the dict as module JESUpdateRunnable, then runs the inner main code with the dict as
     * both globals and locals, so the built class lands in it.
     */
    public static void moduleDictInit(PyObject dict) {
        dict.__setitem__("__name__", new PyString("JESUpdateRunnable"));
        Py.runCode(new _PyInner().getMain(), dict, dict);
    }

    /**
     * Puts the module name in front of the arguments, so {"a","b"} becomes
     * {"JESUpdateRunnable","a","b"}, and loads _PyInner by its binary name only on the first call,
     * caching it in innerClass.
     */
    public static void main(String[] args) throws Exception {
        String[] newargs = new String[args.length + 1];
        newargs[0] = "JESUpdateRunnable";
        System.arraycopy(args, 0, newargs, 1, args.length);
        Py.runMain(innerClass != null ? innerClass :
                   (innerClass = loadClass("JESUpdateRunnable$_PyInner")),
                   newargs,
                   packages,
                   mainProperties,
                   "",
                   new String[] {
                       "stat", "pawt.colors", "rfc822", "ftplib", "repr",
                       "JESEditorDocument", "MimeWriter",
                       "JESCommandWindow", "copy_reg",
                       "JESUI", "linecache", "posixpath",
                       "sre_compile", "JESThread",
                       "JESAddressFinder",
                       "bdb", "JESConstants",
                       "Html_Browser", "JESIntroduction", "mimetypes", "tokenize",
                       "zlib", "socket", "gopherlib",
                       "UserDict", "JESURLFinder", "sre_constants",
                       "copy", "tempfile", "JESCommandHistory",
                       "code", "sre", "string",
                       "JESHomeworkSubmission",
                       "JESAbout",
                       "StringIO",
                       "pawt.swing", "keyword", "atexit",
                       "JESInterpreter", "JESStdOutputBuffer", "smtplib",
                       "traceback",
                       "JESProgram", "JESEditor",
                       "JESDebugWindow",
                       "JESExceptionRecord",
                       "JESDBVariableWatcher", "sre_parse",
                       "pawt.__init__", "JESCommandWindowDocument",
                       "urllib",
                       "httplib",
                       "random",
                       "JESTabnanny",
                       "javaos",
                       "cmd", "token",
                       "pdb", "JESPrintableDocument",
                       "JESAction", "JESUpdateRunnable", "nturl2path",
                       "getopt", "base64", "JESRunnable",
                       "javapath", "zipfile",
                       "mimetools", "JESHomeworkTurninRunnable",
                       "macurl2path", "quopri", "threading",
                       "JESHomeworkTurninThread", "re",
                       "JESDebugger"
                   });
    }

    /**
     * Looks up run on the bound Python instance and calls it with no arguments, so the Python run
     * does the work; this relies on the constructor having bound that instance.
     */
    public void run() {
        Py.jgetattr(this, "run")._jcall(new Object[] {});
    }

    public JESUpdateRunnable() {
        __initProxy__(new Object[] {});
   }

    /**
     * Each package name is followed by null; the same array goes to both Py.runMain and
     * Py.initProxy.
     */
    static String[] packages = {
            "java.util.zip", null, "java.text", null, "java.io", null, "javax.swing.text", null, "java.awt.print", null, "org.python.core", null, "java.awt.datatransfer", null, "java.awt.geom", null, "java.lang", null, "javax.swing.event", null, "java.net", null, "com.sun.java.swing", null, "javax.swing.table", null, "test", null, "java.awt.event", null,
        };

    /**
     * Same pair as mainProperties plus python.options.showJavaExceptions set to true, and used
     * only when a proxy is built.
     */
    static String[] proxyProperties = {
            "python.modules.builtin", "exceptions:org.python.core.exceptions", "python.options.showJavaExceptions", "true",
        };

    /**
     * Python instance behind this Java object, read and written only through the PyProxy accessors
     * below.
     */
    private PyInstance __proxy;
    /**
     * Python system state tied to this proxy, held the same way.
     */
    private PySystemState __sysstate;

    public void _setPyInstance(PyInstance inst) {
        __proxy = inst;
    }

    public PyInstance _getPyInstance() {
        return __proxy;
    }

    public void _setPySystemState(PySystemState sys_state) {
        __sysstate = sys_state;
    }

    public PySystemState _getPySystemState() {
        return __sysstate;
    }

    /**
     * Binds this object to a Python JESUpdateRunnable from module JESUpdateRunnable, passing args
     * to it; the no-argument constructor passes an empty array.
     */
    public void __initProxy__(Object[] args) {
        Py.initProxy(this, "JESUpdateRunnable", "JESUpdateRunnable", args, packages,
                    proxyProperties, "",
                    new String[] {
                        "stat", "pawt.colors", "rfc822", "ftplib", "repr",
                        "JESEditorDocument", "MimeWriter",
                        "JESCommandWindow", "copy_reg",
                        "JESUI", "linecache", "posixpath",
                        "sre_compile", "JESThread",
                        "JESAddressFinder",
                        "bdb", "JESConstants",
                        "Html_Browser", "JESIntroduction", "mimetypes", "tokenize",
                        "zlib", "socket", "gopherlib",
                        "UserDict", "JESURLFinder", "sre_constants",
                        "copy", "tempfile", "JESCommandHistory",
                        "code", "sre", "string",
                        "JESHomeworkSubmission",
                        "JESAbout",
                        "StringIO",
                        "pawt.swing", "keyword", "atexit",
                        "JESInterpreter", "JESStdOutputBuffer", "smtplib",
                        "traceback",
                        "JESProgram", "JESEditor",
                        "JESDebugWindow",
                        "JESExceptionRecord",
                        "JESDBVariableWatcher", "sre_parse",
                        "pawt.__init__", "JESCommandWindowDocument",
                        "urllib",
                        "httplib",
                        "random",
                        "JESTabnanny",
                        "javaos",
                        "cmd", "token",
                        "pdb", "JESPrintableDocument",
                        "JESAction", "JESUpdateRunnable", "nturl2path",
                        "getopt", "base64", "JESRunnable",
                        "javapath", "zipfile",
                        "mimetools", "JESHomeworkTurninRunnable",
                        "macurl2path", "quopri", "threading",
                        "JESHomeworkTurninThread", "re",
                        "JESDebugger"
                    });
    }


    /**
     * Sets __supernames__ to an empty array, so no superclass method names are listed for this
     * class.
     */
    public static void classDictInit(PyObject dict) {
        dict.__setitem__("__supernames__", Py.java2py(new String[] {}));
}

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, an unchecked error, so callers can
     * load a class inside an expression without a try block.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

// Compiled Python module; main() loads it by its binary name "JESUpdateRunnable$_PyInner".
static public class _PyInner extends PyFunctionTable implements PyRunnable {

    /**
     * All static, so shared by every _PyInner instance, including the one made inside
     * initConstants.
     */
    static private PyObject fileName;
    static private PyFunctionTable functionTable;
    static private PyCode initCode;
    static private PyCode runCode;
    static private PyCode classCode;
    static private PyCode mainCode;

    /**
     * Fills all six statics; the table given to each code object is a fresh _PyInner, whose
     * call_function is reached with the index set here: 0 __init__, 1 run, 2 class body, 3 main
     * body.
     */
    private static void initConstants() {
    fileName = Py.newString("/private/automount/net/host01/jdoe/JES/jes-nc-working/JESUpdateRunnable.py");
    functionTable = new _PyInner();
    // __init__ takes self, interpreter and text in slots 0 to 2, while run below takes only self
    // and keeps sys in slot 1.
    initCode = Py.newCode(3, new String[] {
        "self", "interpreter", "text"
    }, "/private/automount/net/host01/jdoe/JES/jes-nc-working/JESUpdateRunnable.py", "__init__", false, false, functionTable, 0, null, null, 0, 1);
    runCode = Py.newCode(1, new String[] {
        "self", "sys"
    }, "/private/automount/net/host01/jdoe/JES/jes-nc-working/JESUpdateRunnable.py", "run", false, false, functionTable, 1, null, null, 0, 1);
    classCode = Py.newCode(0, new String[] {
    }, "/private/automount/net/host01/jdoe/JES/jes-nc-working/JESUpdateRunnable.py", "JESUpdateRunnable", false, false, functionTable, 2, null, null, 0, 0);
    mainCode = Py.newCode(0, new String[] {
    }, "/private/automount/net/host01/jdoe/JES/jes-nc-working/JESUpdateRunnable.py", "main", false, false, functionTable, 3, null, null, 0, 0);
    }

    /**
     * Since initConstants assigns mainCode last, a non-null mainCode means the other code objects
     * are already set.
     */
    public PyCode getMain() {
        if (mainCode == null)
            initConstants();
        return mainCode;
    }

    public PyObject call_function(int index, PyFrame frame) {
        switch (index){
        case 0:
            return initMethod$1(frame);
        case 1:
            return runMethod$2(frame);
        case 2:
            return classBody$3(frame);
        case 3:
            return mainBody$4(frame);
        default:
            return null;
        }
    }

    private static PyObject initMethod$1(PyFrame frame) {

        frame.getlocal(0).__setattr__("interpreter",frame.getlocal(1));
        
        frame.getlocal(0).__setattr__("text",frame.getlocal(2));
        return Py.None;
    }

    /**
     * Imports sys into slot 1, then passes the stored text to printNowUpdate on
     * interpreter.program.gui.commandWindow.
     */
    private static PyObject runMethod$2(PyFrame frame) {

        frame.setlocal(1, imp.importOne("sys", frame));
        
        frame.getlocal(0).__getattr__("interpreter").__getattr__("program").__getattr__("gui").__getattr__("commandWindow").invoke("printNowUpdate",frame.getlocal(0).__getattr__("text"));
        return Py.None;
    }

    /**
     * Binds __init__ and run with no default values and returns the local namespace, which becomes
     * the class dictionary for makeClass.
     */
    private static PyObject classBody$3(PyFrame frame) {

        frame.setlocal("__init__", new PyFunction(frame.f_globals, new PyObject[] {
        }, initCode));
        
        frame.setlocal("run", new PyFunction(frame.f_globals, new PyObject[] {
        }, runCode));
        return frame.getf_locals();
    }

    /**
     * Reads fileName and classCode, so it must run after initConstants; obtaining the main code
     * through getMain ensures this.
     */
    private static PyObject mainBody$4(PyFrame frame) {
        frame.setglobal("__file__", fileName);
        
        frame.setlocal("Runnable", imp.importFrom("java.lang", new String[] {
            "Runnable"
        }, frame)[0]);
        
        PyObject superclasses[] = new PyObject[] {
            frame.getname("Runnable")
        }
;
        // The extra argument ties the Python class to the Java JESUpdateRunnable class, loaded on
        // first use and cached in jesUpdateRunnableClass.
        frame.setlocal("JESUpdateRunnable", Py.makeClass("JESUpdateRunnable", superclasses, classCode, null,
                jesUpdateRunnableClass == null
                ? (jesUpdateRunnableClass = loadClass("JESUpdateRunnable"))
                : jesUpdateRunnableClass));
        return Py.None;
    }
}

    /**
     * Both start null and are filled on first use through loadClass.
     */
    static Class jesUpdateRunnableClass;
    static Class innerClass;
}
