/*
 * Checked exception for an unsupported MIME type; getMessage puts "Extension not supported: " in
 * front of it on each call.
 */
package net.obrarix.ui.library;

public class ExtensionNotSupportedExcpetion extends Exception {

  private String mimeType;

  public ExtensionNotSupportedExcpetion(String mimeType) {
    this.mimeType = mimeType;
  }

  @Override
  public String getMessage() {
    return "Extension not supported: " + mimeType;
  }
}
