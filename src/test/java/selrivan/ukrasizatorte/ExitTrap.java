/*
 * Runs one call under a security manager that allows everything except exit, reports whether exit
 * was attempted, and then restores the previous manager.
 */
package selrivan.ukrasizatorte;

import java.security.Permission;

/** Stops System.exit during one call, so a test can see that the app ended itself. */
final class ExitTrap {

    /**
     * It is an Error, so catch blocks for Exception in the called code don't swallow it.
     */
    static final class Exited extends Error {
    }

    static boolean exits(Runnable call) {
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new Exited();
            }
        });
        try {
            call.run();
            return false;
        } catch (Exited e) {
            return true;
        } finally {
            System.setSecurityManager(previous);
        }
    }
}
