import org.python.util.PythonInterpreter;

// Starts the runtime the way JES does, through a module's main, then runs example.py.
public class JESExample {
    public static void main(String[] args) throws Exception {
        // Starting the runtime through a module's main, as JES does.
        JESStdOutputBuffer.main(new String[0]);
        // A relative default path resolves against the working directory.
        new PythonInterpreter().execfile(args.length > 0 ? args[0] : "example/example.py");
    }
}
