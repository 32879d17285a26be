/*
 * Works as an on-screen numeric keypad: the digit and dot buttons append their labels to a text
 * field under entry rules, btn_eq removes the last character, and btn_commit sends the text to a
 * service and closes the screen. firstFlag makes the first accepted key clear the "0.0"
 * placeholder. The commit intent uses the action "midi.service", the ShoppingCartAdapterChange
 * task code and the result text.
 */
package md.Application.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import md.Application.R;
import md.FormActivity.MDkejiActivity;
import md.Service.TaskCode;

public class NumberInput_Activity extends MDkejiActivity {

    /**
     * Ten digit buttons plus the dot; each slot must be found in the layout, or the listener loop
     * fails.
     */
    private Button [] btnNum = new Button[11];
    private Button [] btnCommand = new Button[2];

    private EditText editText = null;
    private boolean firstFlag ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_number_input_);

        firstFlag= true;

        btnNum[0] = (Button)findViewById(R.id.btn_0);
        btnNum[1] = (Button)findViewById(R.id.btn_1);
        btnNum[2] = (Button)findViewById(R.id.btn_2);
        btnNum[3] = (Button)findViewById(R.id.btn_3);
        btnNum[4] = (Button)findViewById(R.id.btn_4);
        btnNum[5] = (Button)findViewById(R.id.btn_5);
        btnNum[6] = (Button)findViewById(R.id.btn_6);
        btnNum[7] = (Button)findViewById(R.id.btn_7);
        btnNum[8] = (Button)findViewById(R.id.btn_8);
        btnNum[9] = (Button)findViewById(R.id.btn_9);
        btnNum[10] = (Button)findViewById(R.id.btn_dot);




        btnCommand[0] = (Button)findViewById(R.id.btn_commit);
        btnCommand[1] = (Button)findViewById(R.id.btn_eq);


        editText = (EditText) findViewById(R.id.result);
        editText.setText("0.0");
        NumberAction numListener = new NumberAction();
        CommandAction commandListener = new CommandAction();
        for (Button btn:btnNum)
            btn.setOnClickListener(numListener);

        for (Button btn:btnCommand)
            btn.setOnClickListener(commandListener);

    }

    private class CommandAction implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            String oldStr = editText.getText().toString();
            switch (v.getId())
            {
                case R.id.btn_commit:
                    Intent sendIntent = new Intent();
                    sendIntent.setAction("midi.service");
                    sendIntent.putExtra("TaskCode",TaskCode.ShoppingCartAdapterChange);
                    // Limiting the intent to this app's package keeps the action-based service
                    // intent inside the app.
                    sendIntent.setPackage(NumberInput_Activity.this.getPackageName());
                    sendIntent.putExtra("Result", editText.getText().toString());
                    startService(sendIntent);
                    finish();
                    break;

                case R.id.btn_eq:
                    ComeBack(oldStr);
                    break;

            }

        }
    }

    /**
     * Works as a backspace: "12.5" loses its "5", and the trailing dot left behind is also
     * dropped, giving "12"; a one-character text becomes empty; empty or null text is left
     * unchanged.
     */
    private void ComeBack(String oldStr) {
        String newStr = null;
        try{
            if ((oldStr!=null) &&(!oldStr.equals(""))&&(oldStr.length()!=0)){
                if (oldStr.length()>=2)

                {
                    newStr = oldStr.substring(0, oldStr.length() - 1);
                    char ends = newStr.charAt(newStr.length() - 1);
                    String endsStr = "" + ends;
                    if (endsStr.equals(".")) {
                        newStr = newStr.substring(0, newStr.length() - 1);
                    }
                }else
                {
                    newStr = oldStr.substring(0, oldStr.length() - 1);
                }

                editText.setText(newStr);
            }


        }
        catch(Exception e) {
            editText.setText("0");
        }
    }

    private class NumberAction implements View.OnClickListener{


        @Override
        public void onClick(View v) {

            // The button's label text is the character appended, so the labels must be the digits
            // and ".".
            Button onB =(Button)v;
            String numStr = onB.getText().toString();


            if (firstFlag)
            {
                // A dot as the first key is ignored without clearing firstFlag, so the next key is
                // still treated as the first.
                if (numStr.equals("."))
                    return;

                if (editText.getText().toString().equals("0.0"))
                    editText.setText("");

                 firstFlag = false;
            }else
            {
                String oldStr = editText.getText().toString();

                // Rejects a second dot, and a dot on empty text or a lone "-", so a number never
                // starts with a bare dot.
                if ((oldStr.indexOf(".") != -1) && (numStr.equals(".")))
                    return;
                else
                {
                    if ((oldStr.equals("")) && (numStr.equals(".")))
                    {
                        return;
                    }else
                    {
                        // A digit after a lone "0" replaces it, so typing 5 turns "0" into "5",
                        // not "05".
                        if ((oldStr.equals("-"))&& (numStr.equals(".")))
                            return;
                        else if ((oldStr.equals("0"))&& (!numStr.equals("."))
                                )
                            editText.setText("");
                    }

                }
            }
            editText.setText(editText.getText().toString()+numStr);
        }
    }
}
