/*
 * Starts the Jython runtime through a module's main, then keeps one shared PythonInterpreter whose
 * globals every test reads and rebinds. Its Interpreter class poses as the object the modules talk
 * to, and printNowUpdate records each text together with whether it arrived on the Swing event
 * thread. Tests run Jython snippets and compare results through their string form. The last test
 * loads each compiled $py class as its own module and checks that it behaves like the imported
 * module.
 */
import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;
import org.python.core.Py;
import org.python.core.PyModule;
import org.python.core.PyObject;
import org.python.core.PyRunnable;
import org.python.core.imp;
import org.python.util.PythonInterpreter;

// Drives the modules as JES does: the runtime started through a module's main, then Jython code importing them.
public class JESModulesTest {
    /**
     * Shared by all tests, so names such as buffer or interpreter left by one test stay visible to
     * the next.
     */
    static PythonInterpreter py;

    @BeforeClass
    public static void startRuntime() throws Exception {
        JESStdOutputBuffer.main(new String[0]);
        py = new PythonInterpreter();
        // Setting program, gui and commandWindow to self makes any chain of those attributes
        // resolve back to the same object, so its received list sees every update.
        py.exec("import sys\n"
                + "from java.lang import Runnable, Thread\n"
                + "from javax import swing\n"
                + "import JESStdOutputBuffer, JESUpdateRunnable, JESAction\n"
                + "class Interpreter:\n"
                + "    def __init__(self):\n"
                + "        self.program = self.gui = self.commandWindow = self\n"
                + "        self.swing = swing\n"
                + "        self.received = []\n"
                + "    def printNowUpdate(self, text):\n"
                + "        self.received.append((text, swing.SwingUtilities.isEventDispatchThread()))\n");
    }

    /**
     * Results are compared as strings, so truth values appear as "1" or "0" in the asserts.
     */
    private String eval(String expression) {
        return py.eval(expression).toString();
    }

    @Test
    public void eachModuleMainReturnsNormally() throws Exception {
        // startRuntime has already called this main once, so this checks that a second call also
        // returns normally.
        JESStdOutputBuffer.main(new String[0]);
        JESUpdateRunnable.main(new String[0]);
        JESAction.main(new String[0]);
    }

    @Test
    public void actionCallsItsCallableOnEachClick() {
        py.exec("calls = []\n"
                + "button = swing.JButton(JESAction.JESAction(lambda: calls.append(1)))\n"
                + "button.doClick()\n"
                + "button.doClick()\n");
        assertEquals("2", eval("len(calls)"));
        // After two clicks the action still leaves the button enabled.
        assertEquals("1", eval("button.isEnabled()"));
    }

    @Test
    public void bufferCapturesStdoutAndStderrInOrderUntilRestored() {
        py.exec("out, err = sys.stdout, sys.stderr\n"
                + "buffer = JESStdOutputBuffer.JESStdOutputBuffer(out, err, Interpreter())\n"
                + "print 'one'\n"
                + "print >> sys.stderr, 'two'\n"
                + "sys.stdout.write('three')\n"
                + "sys.stdout.flush()\n"
                + "buffer.restoreOutput()\n"
                + "print 'after'\n");
        // stdout and stderr land in one buffer in write order: print adds the newlines after one
        // and two, write adds none after three, and 'after' is missing because output was restored
        // first.
        assertEquals("one\ntwo\nthree", eval("buffer.getText()"));
        assertEquals("1", eval("sys.stdout is out and sys.stderr is err"));
    }

    @Test
    public void printNowReachesTheCommandWindowOnTheEventThreadBeforeReturning() {
        py.exec("interpreter = Interpreter()\n"
                + "buffer = JESStdOutputBuffer.JESStdOutputBuffer(sys.stdout, sys.stderr, interpreter)\n"
                + "buffer.printNow('now')\n"
                + "received = list(interpreter.received)\n"
                + "buffer.restoreOutput()\n");
        // The copy is taken before restoreOutput, so the update had reached the command window
        // before printNow returned, and the 1 shows it ran on the event thread.
        assertEquals("[('now', 1)]", eval("received"));
        // Text sent through printNow is not kept in the buffer.
        assertEquals("", eval("buffer.getText()"));
    }

    @Test
    public void updateRunnableIsARunnableThatAThreadRuns() {
        py.exec("interpreter = Interpreter()\n"
                + "runnable = JESUpdateRunnable.JESUpdateRunnable(interpreter, 'text')\n"
                + "thread = Thread(runnable)\n"
                + "thread.start()\n"
                + "thread.join()\n");
        assertEquals("1", eval("isinstance(runnable, Runnable)"));
        // The 0 shows that run delivers the text on the thread that calls it, here a plain Thread
        // rather than the event thread.
        assertEquals("[('text', 0)]", eval("interpreter.received"));
    }

    /**
     * imp.addModule registers an empty module under the name, and the compiled main then runs with
     * that module's dict as both globals and locals, so the classes it defines become module
     * attributes.
     */
    private static PyObject runAsModule(String name, PyRunnable form) {
        PyModule module = imp.addModule(name);
        Py.runCode(form.getMain(), module.__dict__, module.__dict__);
        return module;
    }

    @Test
    public void pyFormsMatchTheirJythoncTwins() {
        // The $py names keep these modules apart from the ones imported in startRuntime.
        py.set("bufferPy", runAsModule("JESStdOutputBuffer$py", new JESStdOutputBuffer$py()));
        py.set("runnablePy", runAsModule("JESUpdateRunnable$py", new JESUpdateRunnable$py()));
        py.set("actionPy", runAsModule("JESAction$py", new JESAction$py()));
        py.exec("def useBuffer(module):\n"
                + "    interpreter = Interpreter()\n"
                + "    buffer = module.JESStdOutputBuffer(sys.stdout, sys.stderr, interpreter)\n"
                + "    print 'captured'\n"
                + "    print >> sys.stderr, 'error'\n"
                + "    buffer.printNow('now')\n"
                + "    buffer.restoreOutput()\n"
                + "    return buffer.getText(), interpreter.received\n"
                + "def useRunnable(module):\n"
                + "    interpreter = Interpreter()\n"
                + "    module.JESUpdateRunnable(interpreter, 'ran').run()\n"
                + "    return interpreter.received\n"
                + "def useAction(module):\n"
                + "    calls = []\n"
                + "    swing.JButton(module.JESAction(lambda: calls.append(1))).doClick()\n"
                + "    return calls\n");
        // Each pair runs the same steps on both modules and compares the string forms of the
        // results.
        assertEquals(eval("useBuffer(JESStdOutputBuffer)"), eval("useBuffer(bufferPy)"));
        assertEquals(eval("useRunnable(JESUpdateRunnable)"), eval("useRunnable(runnablePy)"));
        assertEquals(eval("useAction(JESAction)"), eval("useAction(actionPy)"));
    }
}
