// Stand-in for the network speech SDK's key error (the SDK is not available here). The
// replacement needs no key, so nothing throws it.
package org.ispeech.error;

public class InvalidApiKeyException extends Exception {
}
