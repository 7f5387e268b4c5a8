/*
 * Declares an empty package-private class that has no fields, methods or state.
 */
package com.sellelor.webviewapp.app;

class ColorApp_ComponentTreeDeps {

}
