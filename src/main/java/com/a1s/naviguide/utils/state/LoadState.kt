/*
 * UI load phases; each is* property is true only for its own constant.
 */
package com.a1s.naviguide.utils.state

/**
 * Indicates UI data load state.
 */
enum class LoadState {
    NOT_INITIALIZED,
    LOADING,
    ERROR,
    CONTENT,
    NO_CONTENT;

    val isNotInitialized: Boolean get() = this == NOT_INITIALIZED
    val isLoading: Boolean get() = this == LOADING
    val isError: Boolean get() = this == ERROR
    val isContent: Boolean get() = this == CONTENT
    val isNoContent: Boolean get() = this == NO_CONTENT
}
