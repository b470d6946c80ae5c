/*
 * Turns a create intent into a card with one field per dialogue step, kept in step order, each
 * labeled with the step's key and display name. One overload leaves every field empty; the other
 * fills each field from a parameter map and formats the value according to the step's type.
 */
package com.rentedex.cmp.speech.ui.util;

import com.rentedex.cmp.speech.data.model.CreateCard;
import com.rentedex.cmp.speech.data.model.CreateCardField;
import com.rentedex.cmp.speech.data.model.CreateIntent;
import com.rentedex.cmp.speech.data.model.DialogueStep;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

public class CreateCardBuilder {
    public final static String FIELD_MEMBER = "field_member";

    /**
     * Every field gets an empty string as content, unlike the other overload, where a missing
     * value becomes "-".
     */
    public static CreateCard build(CreateIntent createIntent) {
        String appName = createIntent.getAppName();
        ArrayList<DialogueStep> dialogueSteps = createIntent.getParams();
        ArrayList<CreateCardField> fields = new ArrayList<>();
        for (int i = 0; i < dialogueSteps.size(); i++) {
            DialogueStep step = dialogueSteps.get(i);
            CreateCardField field = new CreateCardField(step.getKey(), step.getDisplayName(), "");
            fields.add(field);

        }
        return new CreateCard(appName, fields);
    }

    /**
     * params must be non-null, since each step looks up its value in it.
     */
    public static CreateCard build(CreateIntent createIntent, Map<String, Object> params) {
        String appName = createIntent.getAppName();
        ArrayList<DialogueStep> dialogueSteps = createIntent.getParams();
        ArrayList<CreateCardField> fields = new ArrayList<>();
        for (int i = 0; i < dialogueSteps.size(); i++) {
            DialogueStep step = dialogueSteps.get(i);
            CreateCardField field = new CreateCardField(step.getKey(), step.getDisplayName(), getFieldContent(step, params));
            fields.add(field);
        }
        return new CreateCard(appName, fields);
    }

    private static String getFieldContent(DialogueStep dialogueStep, Map<String, Object> params) {
        // "-" is shown when a step has no value in params, apart from the member types below.
        String content = "-";
        Object param =  params.get(dialogueStep.getKey());
        switch (dialogueStep.getType()) {
            // A String value such as "1500" is parsed as milliseconds first; any other non-null
            // value must already be a Long or the cast throws, and a non-numeric string throws
            // NumberFormatException.
            case "timestamp":
                if(param != null){
                    if(param instanceof String){
                        param = Long.parseLong((String) param);
                    }
                    content = com.rentedex.cmp.speech.data.util.CommonUtils.getCmpDayTime(new Date((Long) param));
                }
                break;
            case "datetime":
            case "date":
                // Like "timestamp", a missing value keeps "-"; otherwise the value must be a String
                // date the Date(String) constructor can parse.
                if (param != null) {
                    content = com.rentedex.cmp.speech.data.util.CommonUtils.getCmpDayTime(new Date((String) param));
                }
                break;
            // Both member types ignore the step's own key and read the shared FIELD_MEMBER entry,
            // so when that entry is absent the content is null rather than "-".
            case "multimember":
                content = (String) params.get(FIELD_MEMBER);
                break;
            case "multimemberId":
                content = (String) params.get(FIELD_MEMBER);
                break;
            // Any other type shows the value unchanged; a non-null value that is not a String
            // throws ClassCastException.
            default:
                if( param != null) {
                    content = (String) param;
                }
                break;
        }
        return content;
    }
}
