# Plays JES's interpreter: program.gui.swing is javax.swing and
# program.gui.commandWindow.printNowUpdate keeps what printNow sends.
import sys
from java.lang import Thread
from javax import swing
import JESStdOutputBuffer, JESUpdateRunnable, JESAction

class CommandWindow:
    def __init__(self):
        self.texts = []
    def printNowUpdate(self, text):
        self.texts.append(text)

class Interpreter:
    def __init__(self):
        self.program = self.gui = self
        self.swing = swing
        self.commandWindow = CommandWindow()

interpreter = Interpreter()
buffer = JESStdOutputBuffer.JESStdOutputBuffer(sys.stdout, sys.stderr, interpreter)
print "Hello from stdout"
print >> sys.stderr, "Hello from stderr"
buffer.printNow("printNow: first\n")
buffer.printNow("printNow: second\n")
buffer.restoreOutput()
print "Captured by JESStdOutputBuffer:", repr(buffer.getText())
print "Sent to the command window:", interpreter.commandWindow.texts

def clicked():
    print "JESAction called its callable"
swing.JButton(JESAction.JESAction(clicked)).doClick()

thread = Thread(JESUpdateRunnable.JESUpdateRunnable(interpreter, "from a Thread\n"))
thread.start()
thread.join()
print "Command window after the JESUpdateRunnable thread:", interpreter.commandWindow.texts
