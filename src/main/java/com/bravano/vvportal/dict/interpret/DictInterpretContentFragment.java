package com.bravano.vvportal.dict.interpret;

/**
 * Subscriber named by the EventBus index; its handlers lie outside this slice.
 */
public class DictInterpretContentFragment {
}
