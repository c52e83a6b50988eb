/*
 * Holds the same output-buffering Python class as a lazily built function table nested in
 * _PyInner, plus static entry points that load the module into a dictionary or run it as a
 * program. The first call to getMain builds every string and code constant. The module body then
 * imports sys and JESUpdateRunnable and creates the class. The class's methods point sys.stdout
 * and sys.stderr at an instance, collect written text, and restore the saved streams. Indices
 * differ from the class above: the methods are 0 to 5, the class body is 6 and the module body is
 * 7.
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

public class JESStdOutputBuffer {
    /**
     * Filled in the static block below. innerClass is resolved lazily by main and then cached.
     */
    static String[] mainProperties;
    static String[] proxyProperties;
    static String[] packages;
    static Class innerClass;

    /**
     * Every code object created in initConstants points back to a _PyInner, and call_function
     * turns its index into one of the static bodies.
     */
    public static class _PyInner extends PyFunctionTable implements PyRunnable {

        /**
         * These stay null until initConstants runs, so nothing here may be used before getMain has
         * been called once.
         */
        private static PyObject emptyText;
        private static PyObject filePath;
        private static PyFunctionTable funcTable;
        private static PyCode initCode;
        private static PyCode restoreOutputCode;
        private static PyCode flushCode;
        private static PyCode writeCode;
        private static PyCode getTextCode;
        private static PyCode printNowCode;
        private static PyCode classCode;
        private static PyCode mainCode;

        /**
         * funcTable is a fresh _PyInner, so every code object dispatches into that instance rather
         * than into the one that called getMain.
         */
        private static void initConstants() {
            emptyText = Py.newString("");
            filePath = Py.newString("/private/automount/net/hu11/devuser/JES/jes-nc-working/JESStdOutputBuffer.py");
            funcTable = new _PyInner();
            // Each code object's index (0 here, 5 for printNow, 7 for main) must match its case in
            // call_function, or calls land in the wrong body.
            initCode = Py.newCode(4, new String[] {
                "self", "out", "err", "interpreter"
            }, "/private/automount/net/hu11/devuser/JES/jes-nc-working/JESStdOutputBuffer.py", "__init__", false, false, funcTable, 0, null, null, 0, 1);
            restoreOutputCode = Py.newCode(1, new String[] {
                "self"
            }, "/private/automount/net/hu11/devuser/JES/jes-nc-working/JESStdOutputBuffer.py", "restoreOutput", false, false, funcTable, 1, null, null, 0, 1);
            flushCode = Py.newCode(1, new String[] {
                "self"
            }, "/private/automount/net/hu11/devuser/JES/jes-nc-working/JESStdOutputBuffer.py", "flush", false, false, funcTable, 2, null, null, 0, 1);
            writeCode = Py.newCode(2, new String[] {
                "self", "newText"
            }, "/private/automount/net/hu11/devuser/JES/jes-nc-working/JESStdOutputBuffer.py", "write", false, false, funcTable, 3, null, null, 0, 1);
            getTextCode = Py.newCode(1, new String[] {
                "self"
            }, "/private/automount/net/hu11/devuser/JES/jes-nc-working/JESStdOutputBuffer.py", "getText", false, false, funcTable, 4, null, null, 0, 1);
            printNowCode = Py.newCode(2, new String[] {
                "self", "text", "runnable"
            }, "/private/automount/net/hu11/devuser/JES/jes-nc-working/JESStdOutputBuffer.py", "printNow", false, false, funcTable, 5, null, null, 0, 1);
            classCode = Py.newCode(0, new String[0], "/private/automount/net/hu11/devuser/JES/jes-nc-working/JESStdOutputBuffer.py", "JESStdOutputBuffer", false, false, funcTable, 6, null, null, 0, 0);
            mainCode = Py.newCode(0, new String[0], "/private/automount/net/hu11/devuser/JES/jes-nc-working/JESStdOutputBuffer.py", "main", false, false, funcTable, 7, null, null, 0, 0);
        }

        public PyCode getMain() {
            // mainCode is created last in initConstants, so a non-null value means every constant
            // has already been built, and later calls reuse the same objects.
            if (_PyInner.mainCode == null) {
                initConstants();
            }
            return _PyInner.mainCode;
        }

        /**
         * Index 6 builds the class dictionary, and index 7 runs the module body that getMain
         * starts.
         */
        public PyObject call_function(int id, PyFrame frame) {
            switch (id) {
                case 0:
                    return _PyInner.initBody(frame);
                case 1:
                    return _PyInner.restoreOutputBody(frame);
                case 2:
                    return _PyInner.flushBody(frame);
                case 3:
                    return _PyInner.writeBody(frame);
                case 4:
                    return _PyInner.getTextBody(frame);
                case 5:
                    return _PyInner.printNowBody(frame);
                case 6:
                    return _PyInner.classBody(frame);
                case 7:
                    return _PyInner.moduleBody(frame);
                default:
                    return null;
            }
        }

        private static PyObject initBody(PyFrame frame) {
            // text begins empty so write can always concatenate. out and err are kept before the
            // streams are replaced.
            frame.getlocal(0).__setattr__("text", emptyText);
            frame.getlocal(0).__setattr__("out", frame.getlocal(1));
            frame.getlocal(0).__setattr__("err", frame.getlocal(2));
            frame.getlocal(0).__setattr__("interpreter", frame.getlocal(3));
            // Both streams point at the same instance, so ordinary output and error output are
            // mixed, in order, in one text.
            frame.getglobal("sys").__setattr__("stdout", frame.getlocal(0));
            frame.getglobal("sys").__setattr__("stderr", frame.getlocal(0));
            return Py.None;
        }

        private static PyObject restoreOutputBody(PyFrame frame) {
            // Relies on __init__ having stored out and err, and leaves text untouched.
            frame.getglobal("sys").__setattr__("stdout", frame.getlocal(0).__getattr__("out"));
            frame.getglobal("sys").__setattr__("stderr", frame.getlocal(0).__getattr__("err"));
            return Py.None;
        }

        private static PyObject flushBody(PyFrame frame) {
            // No separate buffer exists beyond text, so flush only returns None.
            return Py.None;
        }

        private static PyObject writeBody(PyFrame frame) {
            // Python + on the stored and new text: with text "x=" and newText "1", text becomes
            // "x=1".
            frame.getlocal(0).__setattr__("text", frame.getlocal(0).__getattr__("text")._add(frame.getlocal(1)));
            return Py.None;
        }

        private static PyObject getTextBody(PyFrame frame) {
            // Returns the text without clearing it.
            return frame.getlocal(0).__getattr__("text");
        }

        private static PyObject printNowBody(PyFrame frame) {
            // The module imported as JESUpdateRunnable is searched for an attribute of the same
            // name, which is called with the interpreter and the text. The result goes into local
            // slot 2.
            frame.setlocal(2, frame.getglobal("JESUpdateRunnable").__getattr__("JESUpdateRunnable").__call__(frame.getlocal(0).__getattr__("interpreter"), frame.getlocal(1)));
            // invokeAndWait blocks until the runnable has run on the Swing event thread, and Swing
            // refuses it when it is called from that thread.
            frame.getlocal(0).__getattr__("interpreter").__getattr__("program").__getattr__("gui").__getattr__("swing").__getattr__("SwingUtilities").invoke("invokeAndWait", frame.getlocal(2));
            return Py.None;
        }

        private static PyObject classBody(PyFrame frame) {
            // Every method shares the module's globals and has no default arguments, and the
            // returned dictionary becomes the class's attributes.
            frame.setlocal("__init__", new PyFunction(frame.f_globals, new PyObject[0], _PyInner.initCode));
            frame.setlocal("restoreOutput", new PyFunction(frame.f_globals, new PyObject[0], _PyInner.restoreOutputCode));
            frame.setlocal("flush", new PyFunction(frame.f_globals, new PyObject[0], _PyInner.flushCode));
            frame.setlocal("write", new PyFunction(frame.f_globals, new PyObject[0], _PyInner.writeCode));
            frame.setlocal("getText", new PyFunction(frame.f_globals, new PyObject[0], _PyInner.getTextCode));
            frame.setlocal("printNow", new PyFunction(frame.f_globals, new PyObject[0], _PyInner.printNowCode));
            return frame.getf_locals();
        }

        private static PyObject moduleBody(PyFrame frame) {
            // Names set here land in the module namespace, which is how the methods later find sys
            // with getglobal.
            frame.setglobal("__file__", _PyInner.filePath);
            frame.setlocal("sys", imp.importOne("sys", frame));
            frame.setlocal("JESUpdateRunnable", imp.importOne("JESUpdateRunnable", frame));
            frame.setlocal("JESStdOutputBuffer", Py.makeClass("JESStdOutputBuffer", new PyObject[0], _PyInner.classCode, null));
            return Py.None;
        }
    }

    public static void moduleDictInit(PyObject dict) {
        // __name__ is set before the module code runs. The same dict is used as globals and
        // locals, so sys, JESUpdateRunnable and the class all end up in it.
        dict.__setitem__("__name__", new PyString("JESStdOutputBuffer"));
        Py.runCode(new _PyInner().getMain(), dict, dict);
    }

    public static void main(String args[]) throws Exception {
        // The module name is placed in front of the arguments: args ["a", "b"] become
        // ["JESStdOutputBuffer", "a", "b"].
        String newargs[] = new String[args.length + 1];
        newargs[0] = "JESStdOutputBuffer";
        System.arraycopy(args, 0, newargs, 1, args.length);
        // The nested class is looked up by name once and cached in innerClass. The packages,
        // properties and module-name list go to Py.runMain together with it.
        Py.runMain(innerClass == null ? (innerClass = JESStdOutputBuffer.classForName("JESStdOutputBuffer$_PyInner")) : innerClass, newargs, packages, mainProperties, "",
                new String[] {
                    "stat", "pawt.colors", "rfc822", "ftplib", "repr", "JESEditorDocument", "MimeWriter", "JESCommandWindow", "copy_reg", "JESUI", 
                    "linecache", "posixpath", "sre_compile", "JESThread", "JESAddressFinder", "bdb", "JESConstants", "Html_Browser", "JESIntroduction", "mimetypes", 
                    "tokenize", "zlib", "socket", "gopherlib", "UserDict", "JESURLFinder", "sre_constants", "copy", 
                    "tempfile", "JESCommandHistory", "code", "sre", "string", "JESHomeworkSubmission", "JESAbout", "StringIO", 
                    "pawt.swing", "keyword", "atexit", "JESInterpreter", "JESStdOutputBuffer", "smtplib", "traceback", "JESProgram", 
                    "JESEditor", "JESDebugWindow", "JESExceptionRecord", "JESDBVariableWatcher", "sre_parse", "pawt.__init__", "JESCommandWindowDocument", 
                    "urllib", "httplib", "random", "JESTabnanny", "javaos", "cmd", "token", "pdb", "JESPrintableDocument", 
                    "JESAction", "JESUpdateRunnable", "nturl2path", "getopt", "base64", "JESRunnable", "javapath", "zipfile", "mimetools", "JESHomeworkTurninRunnable", 
                    "macurl2path", "quopri", "threading", "JESHomeworkTurninThread", "re", "JESDebugger"
                });
    }

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError with the
     * same message, so it can be called inside an expression without a throws clause.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static {
        // A flat array of key/value pairs: the key python.modules.builtin has the value that
        // follows it.
        mainProperties = (new String[] {
            "python.modules.builtin", "exceptions:org.python.core.exceptions"
        });
        // The same pair, plus python.options.showJavaExceptions set to true.
        proxyProperties = (new String[] {
            "python.modules.builtin", "exceptions:org.python.core.exceptions", "python.options.showJavaExceptions", "true"
        });
        // Entries alternate between a package name and a null partner, so the array length stays
        // even.
        packages = (new String[] {
            "java.util.zip", null, "java.text", null, "java.io", null, "javax.swing.text", null,
            "java.awt.print", null, "org.python.core", null, "java.awt.datatransfer", null, "java.awt.geom", null,
            "java.lang", null, "javax.swing.event", null, "java.net", null, "com.sun.java.swing", null,
            "javax.swing.table", null, "test", null, "java.awt.event", null
        });
        // Left null so the first main call resolves and stores the class.
        innerClass = null;
    }
}
