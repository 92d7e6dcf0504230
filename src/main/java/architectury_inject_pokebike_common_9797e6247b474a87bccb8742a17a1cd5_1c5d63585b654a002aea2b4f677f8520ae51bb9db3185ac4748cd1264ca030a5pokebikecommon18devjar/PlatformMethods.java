/*
 * Reports the platform this build targets as a fixed string, always "fabric", for shared code to
 * query.
 */
package architectury_inject_pokebike_common_9797e6247b474a87bccb8742a17a1cd5_1c5d63585b654a002aea2b4f677f8520ae51bb9db3185ac4748cd1264ca030a5pokebikecommon18devjar;

public final class PlatformMethods {
    public static String getCurrentTarget() {
        return "fabric";
    }
}
