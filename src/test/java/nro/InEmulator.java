/*
 * Lets JUnit test classes run inside MicroEmulator. The first class to need it starts the MIDlet
 * headless on a daemon thread and waits up to 20 s for it. Its class loader is kept, the test
 * classes' directory is added to it, and JUnit, this runner and the stubs are marked to load from
 * the parent loader. Every test class is then loaded through that loader, so one MIDlet instance
 * is shared by all test classes.
 */
package nro;

import java.io.File;

import javax.microedition.midlet.MIDlet;

import org.junit.runners.BlockJUnit4ClassRunner;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.classloader.MIDletClassLoader;

/**
 * Runs a test class inside MicroEmulator: the MIDlet is started once, without a window, and the
 * test class is loaded by the MIDlet's own class loader, so that it sees the MIDlet's classes as
 * the emulator runs them.
 */
public class InEmulator extends BlockJUnit4ClassRunner {

	/**
	 * Null until the first load call, then shared by every test class; load is synchronized so the
	 * emulator starts only once.
	 */
	private static MIDletClassLoader loader;

	public InEmulator(Class<?> test) throws Exception {
		// JUnit runs the copy of the class loaded by the MIDlet's loader, not the one it was
		// given.
		super(load(test));
	}

	private static synchronized Class<?> load(Class<?> test) throws Exception {
		if (loader == null) {
			Thread t = new Thread(new Runnable() {
				public void run() {
					Headless.main(new String[] { "--resizableDevice", "240", "320", "main.GameMidlet" });
				}
			});
			// As a daemon thread, the emulator does not keep the JVM alive after the tests end.
			t.setDaemon(true);
			t.start();
			long end = System.currentTimeMillis() + 20000;
			MIDlet m;
			// Compares the class name, because the MIDlet's class object belongs to the emulator's
			// loader.
			while ((m = MIDletBridge.getCurrentMIDlet()) == null || !m.getClass().getName().equals("main.GameMidlet")) {
				if (System.currentTimeMillis() > end)
					throw new AssertionError("the MIDlet did not start");
				Thread.sleep(20);
			}
			loader = (MIDletClassLoader) m.getClass().getClassLoader();
			// The test classes must lie in a directory, since its location is turned into a File
			// and walked.
			File dir = new File(test.getProtectionDomain().getCodeSource().getLocation().toURI());
			loader.addURL(dir.toURI().toURL());
			skipInstrumenting(new File(dir, "stubs"), "stubs.");
			// The annotations and the runner must be the very classes JUnit uses; copies from
			// another loader would not be recognised.
			String[] shared = { "org.junit.Test", "org.junit.Assert", "org.junit.runner.RunWith", InEmulator.class.getName() };
			for (int i = 0; i < shared.length; i++)
				loader.disableClassPreporcessing(shared[i]);
		}
		return loader.loadClass(test.getName());
	}

	/**
	 * Classes whose preprocessing is disabled are loaded by the parent loader: JUnit's, this
	 * runner, and the stand-in server, whose lambdas the emulator's instrumenting reader does not
	 * know (the tests do without them).
	 */
	private static void skipInstrumenting(File dir, String pkg) {
		// The stubs directory must exist under the test classes' directory.
		for (File f : dir.listFiles()) {
			if (f.isDirectory())
				skipInstrumenting(f, pkg + f.getName() + ".");
			else if (f.getName().endsWith(".class"))
				loader.disableClassPreporcessing(pkg + f.getName().substring(0, f.getName().length() - 6));
		}
	}
}
