// Declares Bundle for aidl; Android itself provides the class.
package android.os;
parcelable Bundle;
