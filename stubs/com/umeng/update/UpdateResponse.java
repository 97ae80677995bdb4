// Stand-in for the umeng update SDK class com.umeng.update.UpdateResponse.
// Opaque: the project only passes it along.
package com.umeng.update;

public class UpdateResponse {
}
