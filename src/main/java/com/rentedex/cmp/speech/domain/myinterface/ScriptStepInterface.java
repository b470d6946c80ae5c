package com.rentedex.cmp.speech.domain.myinterface;

import com.rentedex.cmp.speech.data.model.DialogueStep;
import com.rentedex.cmp.speech.domain.model.ReciveFormController;

/**
 * The step engine of a dialogue script: takes each answer, moves to the next step and says what
 * kind of answer the current step expects.
 */
public interface ScriptStepInterface {

    void engineTodo(ReciveFormController reciveFormController);

    boolean nextStep(ReciveFormController reciveFormController);

    String getNodeType();

    boolean isNative();

    void reset();

    void resetCurrentIntent();

    boolean getRelationData();

    boolean isNeedExtraSendNlp();

    boolean isChoosePerson(DialogueStep dialogueStep);

    void addDefaultValue();
}
