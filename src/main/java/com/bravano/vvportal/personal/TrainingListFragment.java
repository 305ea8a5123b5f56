package com.bravano.vvportal.personal;

/**
 * The signed-in user's trainings.
 */
public class TrainingListFragment extends PageFragment {
}
