/*
 * Empty marker type that InterceptedChain implements and DeepLinkResolver hands to its callbacks.
 */
package net.obrarix.ui.deep_link;

public interface ChainHolder {
}
