/*
 * Declares an empty package-private class with no members.
 */
package com.zalvafen.sdk_auth_ui.network;

class ApiBase {
}
