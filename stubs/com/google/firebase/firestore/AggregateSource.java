// Stand-in for Firebase Cloud Firestore (not served by the registry): where a count is computed.
package com.google.firebase.firestore;

public enum AggregateSource { SERVER }
