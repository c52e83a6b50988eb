/*
 * Holds the same JESAction module in another form: an outer class with a main entry point, a
 * moduleDictInit hook and a nested _PyInner function table. _PyInner creates its constants lazily
 * the first time getMain is called, and every PyCode points back at one _PyInner instance, so
 * calls are dispatched by index through call_function. Running the main code imports swing from
 * pawt and builds the class JESAction on AbstractAction; its body defines __init__, which copies
 * the name argument into name and action and sets enabled to 1, and actionPerformed, which calls
 * self.action. main starts the runtime with _PyInner, while moduleDictInit runs the module body
 * into a dictionary it is given.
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

public class JESAction {
    /**
     * Alternating key and value strings passed to Py.runMain as runtime properties; here the
     * exceptions builtin module is mapped to a Java class.
     */
    static String[] jpy$mainProperties = new String[]{"python.modules.builtin", "exceptions:org.python.core.exceptions"};
    static String[] jpy$proxyProperties = new String[]{"python.modules.builtin", "exceptions:org.python.core.exceptions", "python.options.showJavaExceptions", "true"};
    /**
     * Package names, each followed by a null entry, passed to Py.runMain as the package list.
     */
    static String[] jpy$packages = new String[]{"java.util.zip", null, "java.text", null, "java.io", null, "javax.swing.text", null, "java.awt.print", null, "org.python.core", null, "java.awt.datatransfer", null, "java.awt.geom", null, "java.lang", null, "javax.swing.event", null, "java.net", null, "com.sun.java.swing", null, "javax.swing.table", null, "test", null, "java.awt.event", null};
    /**
     * Caches the _PyInner Class after the first lookup in main, so Class.forName runs only once.
     */
    static Class class$JESAction$_PyInner;

    public static class _PyInner extends PyFunctionTable implements PyRunnable {
        private static PyObject ONE;
        private static PyObject FILE_PATH;
        /**
         * Shared instance given to every PyCode, so running any of them calls call_function on it.
         */
        private static PyFunctionTable funcTable;
        private static PyCode c$0___init__;
        private static PyCode c$1_actionPerformed;
        private static PyCode c$2_JESAction;
        private static PyCode c$3_main;

        /**
         * Must run before any code object is used. The indices differ from the numbering of the
         * module body: here 0 is __init__, 1 actionPerformed, 2 the class body and 3 the module
         * body.
         */
        private static void initConstants() {
            ONE = Py.newInteger(1);
            FILE_PATH = Py.newString("/private/automount/net/hu11/jdoe/JES/jes-nc-working/JESAction.py");
            funcTable = new _PyInner();
            c$0___init__ = Py.newCode(2, new String[]{"self", "name"}, "/private/automount/net/hu11/jdoe/JES/jes-nc-working/JESAction.py", "__init__", false, false, funcTable, 0, null, null, 0, 1);
            c$1_actionPerformed = Py.newCode(2, new String[]{"self", "event"}, "/private/automount/net/hu11/jdoe/JES/jes-nc-working/JESAction.py", "actionPerformed", false, false, funcTable, 1, null, null, 0, 1);
            c$2_JESAction = Py.newCode(0, new String[0], "/private/automount/net/hu11/jdoe/JES/jes-nc-working/JESAction.py", "JESAction", false, false, funcTable, 2, null, null, 0, 0);
            c$3_main = Py.newCode(0, new String[0], "/private/automount/net/hu11/jdoe/JES/jes-nc-working/JESAction.py", "main", false, false, funcTable, 3, null, null, 0, 0);
        }

        public PyCode getMain() {
            // c$3_main is assigned last in initConstants, so a non-null value means every constant
            // has been set.
            if (c$3_main == null) {
                _PyInner.initConstants();
            }
            return c$3_main;
        }

        public PyObject call_function(int i, PyFrame pyFrame) {
            switch (i) {
                case 0:
                    return _PyInner.__init__$1(pyFrame);
                case 1:
                    return _PyInner.actionPerformed$2(pyFrame);
                case 2:
                    return _PyInner.JESAction$3(pyFrame);
                case 3:
                    return _PyInner.main$4(pyFrame);
                default:
                    return null;
            }
        }

        private static PyObject __init__$1(PyFrame pyFrame) {
            pyFrame.getlocal(0).__setattr__("name", pyFrame.getlocal(1));
            pyFrame.getlocal(0).__setattr__("action", pyFrame.getlocal(1));
            // ONE is built in initConstants, so the object's enabled attribute becomes the integer
            // 1.
            pyFrame.getlocal(0).__setattr__("enabled", ONE);
            return Py.None;
        }

        private static PyObject actionPerformed$2(PyFrame pyFrame) {
            // Looks up action on self and calls it with no arguments; the event argument is
            // ignored.
            pyFrame.getlocal(0).invoke("action");
            return Py.None;
        }

        private static PyObject JESAction$3(PyFrame pyFrame) {
            // The returned locals dictionary becomes the namespace of the class built in main$4.
            pyFrame.setlocal("__init__", new PyFunction(pyFrame.f_globals, new PyObject[0], c$0___init__));
            pyFrame.setlocal("actionPerformed", new PyFunction(pyFrame.f_globals, new PyObject[0], c$1_actionPerformed));
            return pyFrame.getf_locals();
        }

        private static PyObject main$4(PyFrame pyFrame) {
            pyFrame.setglobal("__file__", FILE_PATH);
            // importFrom returns one object per requested name; index 0 is swing.
            pyFrame.setlocal("swing", imp.importFrom("pawt", new String[]{"swing"}, pyFrame)[0]);
            // makeClass runs c$2_JESAction, index 2, which dispatches to JESAction$3 to fill the
            // class body.
            pyFrame.setlocal("JESAction", Py.makeClass("JESAction", new PyObject[]{pyFrame.getname("swing").__getattr__("AbstractAction")}, c$2_JESAction, null));
            return Py.None;
        }

    }

    public static void moduleDictInit(PyObject pyObject) {
        // __name__ is set before the body runs so module code sees it; the same dictionary serves
        // as both globals and locals.
        pyObject.__setitem__("__name__", new PyString("JESAction"));
        Py.runCode(new _PyInner().getMain(), pyObject, pyObject);
    }

    public static void main(String[] args) throws Exception {
        // The module name is placed before the user's arguments, so args {"a"} becomes
        // {"JESAction", "a"}.
        String[] newargs = new String[args.length + 1];
        newargs[0] = "JESAction";
        System.arraycopy(args, 0, newargs, 1, args.length);
        Class innerClass;
        if (class$JESAction$_PyInner != null) {
            innerClass = class$JESAction$_PyInner;
        } else {
            // JESAction$_PyInner is the binary name of the nested class.
            innerClass = class$("JESAction$_PyInner");
            class$JESAction$_PyInner = innerClass;
        }
        // Starts the runtime with the inner class, the new argument array, the package list and
        // the main properties, followed by a list of module names.
        Py.runMain(innerClass, newargs, jpy$packages, jpy$mainProperties, "", new String[]{"stat", "pawt.colors", "rfc822", "ftplib", "repr", "JESEditorDocument", "MimeWriter", "JESCommandWindow", "copy_reg", "JESUI", "linecache", "posixpath", "sre_compile", "JESThread", "JESAddressFinder", "bdb", "JESConstants", "Html_Browser", "JESIntroduction", "mimetypes", "tokenize", "zlib", "socket", "gopherlib", "UserDict", "JESURLFinder", "sre_constants", "copy", "tempfile", "JESCommandHistory", "code", "sre", "string", "JESHomeworkSubmission", "JESAbout", "StringIO", "pawt.swing", "keyword", "atexit", "JESInterpreter", "JESStdOutputBuffer", "smtplib", "traceback", "JESProgram", "JESEditor", "JESDebugWindow", "JESExceptionRecord", "JESDBVariableWatcher", "sre_parse", "pawt.__init__", "JESCommandWindowDocument", "urllib", "httplib", "random", "JESTabnanny", "javaos", "cmd", "token", "pdb", "JESPrintableDocument", "JESAction", "JESUpdateRunnable", "nturl2path", "getopt", "base64", "JESRunnable", "javapath", "zipfile", "mimetools", "JESHomeworkTurninRunnable", "macurl2path", "quopri", "threading", "JESHomeworkTurninThread", "re", "JESDebugger"});
    }

    static Class class$(String string) {
        try {
            return Class.forName(string);
        } catch (ClassNotFoundException classNotFoundException) {
            // Rethrows the checked lookup failure as an Error that keeps the original message.
            throw new NoClassDefFoundError(classNotFoundException.getMessage());
        }
    }
}
