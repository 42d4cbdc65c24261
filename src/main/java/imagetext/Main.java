/*
 * Starts the program by showing a new MainWindow.
 */
package imagetext;

public class Main {
    public static void main(String[] args) {
		(new MainWindow()).setVisible(true);
	}
}
