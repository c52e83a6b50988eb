// Stand-in for Jython's pawt.swing module, which JES's jythonc build froze in and the
// Maven Jython jar does not hold: only the member that JESAction uses, handed on to Swing.
package pawt;

public class swing {
    public static final Class AbstractAction = javax.swing.AbstractAction.class;
}
