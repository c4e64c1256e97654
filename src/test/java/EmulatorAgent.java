/*
 * Installs a class-file transformer at JVM start that passes the game's classes through
 * MicroEmulator's ClassPreprocessor.
 */
import java.io.ByteArrayInputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;

import org.microemu.app.classloader.ClassPreprocessor;
import org.microemu.app.classloader.InstrumentationConfig;

// Rewrites the game's classes in the test JVM as MicroEmulator's MIDlet class loader does, so that
// Class.getResourceAsStream reads the MIDlet's resources as it does on the emulator
public class EmulatorAgent
{
	public static void premain(String args, Instrumentation instrumentation)
	{
		instrumentation.addTransformer(new ClassFileTransformer()
		{
			public byte[] transform(ClassLoader loader, String name, Class c, ProtectionDomain domain, byte[] bytes)
			{
				// Returning null leaves a class unchanged. Classes of the bootstrap loader, any
				// class in a package, and the test, driver and agent classes are skipped, so only
				// the game's default-package classes are rewritten.
				if(loader == null || name.indexOf('/') >= 0 || name.indexOf("Test") >= 0 || name.startsWith("GameDriver") || name.startsWith("EmulatorAgent"))
					return null;
				return ClassPreprocessor.instrument(new ByteArrayInputStream(bytes), new InstrumentationConfig());
			}
		});
	}
}
