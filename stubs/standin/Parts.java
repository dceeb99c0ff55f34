/*
 * Stand-in server: the list of parts whose routes the server registers at its start.
 */
package standin;

class Parts {
    static void registerAll() {
        SdkServer.register();
        StorageServer.register();
        AccountServer.register();
        UpdateServer.register();
        PayServer.register();
        ElpServer.register();
    }
}
