/*
 * Lets the user type a caption, style it and hand it back to the image editor as a bitmap. Each
 * keystroke in the input field is copied into a SpacedTextView preview, and sliders, grids and
 * dialogs restyle that preview with letter spacing, size, shadow, asset fonts, flat colors or a
 * bitmap shader painted into the text. The shadow listeners share the radius, offset and color
 * fields. The shader item listener relies on shaderSet to know which of the three thumbnail arrays
 * the grid currently shows. The done button draws the preview into a bitmap, passes it to
 * Image_Edit_Activity and closes the activity.
 */
package com.melnotor.dslrblurcamera.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fensanix.dslrblurcamera.R;
import com.fensanix.dslrblurcamera.activity.ShaderAdapter;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorChangedListener;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import yuku.ambilwarna.AmbilWarnaDialog;

public class TextActivity extends AppCompatActivity implements View.OnClickListener {
   ImageView doneButton;
   EditText textInput;
    private SpacedTextView textView;
    TextView formatTab,fontTab,shaderTab,colorTab;
    ScrollView formatPanel;
    SeekBar letterSpacingBar;
    SeekBar textSizeBar;
    GridView fontList;
    private LinearLayout shadowColorLayout;
    SeekBar shadowBlurBar,shadowOffsetXBar,shadowOffsetYBar;
    /**
     * Shadow offsets in pixels, taken straight from the offset sliders and resent together with
     * shadowRadius and shadowColor whenever any shadow control changes.
     */
    int shadowOffsetX,shadowOffsetY;
    GridView colorGrid;
    /**
     * Flat text colors for the first eight cells of the color grid, by index; cell 8 opens the
     * custom picker instead.
     */
    private int[] presetColors = new int[] { Color.parseColor("#0084FF"), Color.parseColor("#20CEF5"),
            Color.parseColor("#FFC300"), Color.parseColor("#FA3C4C"), Color.parseColor("#019587"),Color.parseColor("#13CF13"),Color.parseColor("#FF7E29"),Color.parseColor("#E68585") };
    /**
     * Thumbnails for the color grid: nine cells, the last of which stands for the custom color
     * picker.
     */
    private final int[] colorImages = { R.mipmap.color1, R.mipmap.color2, R.mipmap.color3, R.mipmap.color4, R.mipmap.color5,R.mipmap .color6,
             R.mipmap.color7,R.mipmap.color8, R.mipmap.color   };
    LinearLayout intensityLayout;
    GridView shaderGrid;

    Button candyButton, middleButton, thirdSetButton;
    /**
     * Font asset file names in grid order; FontItemClickListener loads the same names by position,
     * so both lists must stay in the same order.
     */
    private final String[] fontFiles = { "a.ttf", "b.ttf",
            "c.ttf", "d.TTF", "e.TTF", "g.TTF", "h.TTF", "i.TTF", "j.TTF", "k.TTF","l.TTF","m.TTF","n.OTF","o.TTF",
            "fofbb_reg.otf", "font20.ttf", "Wedgie Regular.ttf",
            "ReliefGrotesk.ttf", "Alpenkreuzer.ttf","barbatrick.ttf","Big Lou.ttf","ENDEAVOURFOREVER.TTF"};
    /**
     * Bitmap decoded for the most recently tapped shader thumbnail.
     */
    private Bitmap shaderBitmap;

    /**
     * shadowRadius is the blur from its slider; shaderSet is 0, 1 or 2 and says which thumbnail
     * array fills the shader grid, starting at 0 to match the set-one adapter built in onCreate.
     */
    int shadowRadius,shaderSet;
  public static int[] shaderImagesSet1;
    public static int[] shaderImagesSet3;

    /**
     * Fills the three thumbnail arrays of twelve resource ids each; the shader grid shows one
     * array at a time.
     */
    static
    {
        shaderImagesSet1 = new int[]{
                R.mipmap.g1,
                R.mipmap.g2,
                R.mipmap.g3,
                R.mipmap.g4,
                R.mipmap.g5,
                R.mipmap.g6,
                R.mipmap.g7,
                R.mipmap.g8,
                R.mipmap.g9,
                R.mipmap.g10,
                R.mipmap.g11,
                R.mipmap.g12};
        shaderImagesSet3 = new int[]{
                R.mipmap.g25,
                R.mipmap.g26,
                R.mipmap.g27,
                R.mipmap.g28,
                R.mipmap.g29,
                R.mipmap.g30,
                R.mipmap.g31,
                R.mipmap.g32,
                R.mipmap.g33,
                R.mipmap.g34,
                R.mipmap.g35,
                R.mipmap.g36
        };
        shaderImagesSet2 = new int[]{
                R.mipmap.g13,
                R.mipmap.g14,
                R.mipmap.g15,
                R.mipmap.g16,
                R.mipmap.g17,
                R.mipmap.g18,
                R.mipmap.g19,
                R.mipmap.g20,
                R.mipmap.g21,
                R.mipmap.g22,
                R.mipmap.g23,
                R.mipmap.g24};

    }

    /**
     * Because this declaration has no initializer, it leaves in place the array assigned in the
     * static block above.
     */
    public static int[] shaderImagesSet2;
     private ImageAdapter shaderAdapter;
   /**
    * Starting color for the custom text-color picker, updated each time a color is confirmed
    * there.
    */
   int textColor = Color.RED;
    /**
     * shadowPickerColor seeds the shadow picker dialog, while shadowColor is the value passed into
     * every setShadowLayer call.
     */
    private int shadowPickerColor=Color.WHITE;
    private int shadowColor=Color.WHITE;
    private Context context;

 /**
  * Font grid adapter: each cell ends up showing the word "Text" in the font loaded from the asset
  * named at that position.
  */
 public class FontAdapter extends
            BaseAdapter {
        final TextActivity activity;
        Context context;

        String[] fontNames;

        public FontAdapter(TextActivity app, Context context, String[] fontNames) {
            this.activity = app;
            this.context = context;
            this.fontNames = fontNames;
        }

        public int getCount() {
            return fontNames.length;
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ViewHolder")
        public View getView(int position, View convertView, ViewGroup parent) {

            // A fresh row is inflated and a typeface is read from assets on every call, without
            // reusing convertView.
            View row = activity.getLayoutInflater().inflate(
                    R.layout.spinner1, parent, false);

            TextView label = (TextView) row.findViewById(R.id.textView);
            label.setText(this.fontNames[position]);
            label.setTypeface(Typeface.createFromAsset(context.getAssets(),
                    this.fontNames[position]));
            label.setText("Text");
            return row;
        }
    }
    @Override
    public void onClick(View view) {

        int id = view.getId();
        // Only the done button is routed through this handler; every other control has its own
        // listener.
        if (id == R.id.imgdone){
            // Blank or whitespace-only text skips the capture, but the activity still finishes
            // below.
            if (!(textView.getText() == null) && textView.getText().toString().trim().length()> 0)
            {
                // The bitmap matches the preview's current laid-out size, and drawing the view
                // into it carries over any shadow or shader it shows.
                Bitmap textBitmap = Bitmap.createBitmap(textView.getWidth(), textView.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(textBitmap);
                textView.draw(canvas);

               Image_Edit_Activity.setPreviewBitmap(textBitmap);

            }
            // Finishes whether or not a bitmap was handed over.
            finish();
       }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.textactivity);
        // Kept for the shadow color dialog builder, which runs inside a nested listener where this
        // does not refer to the activity.
        context = this;
        ActionBar actionBar = getSupportActionBar();
        getSupportActionBar().hide();

        doneButton=(ImageView)findViewById(R.id.imgdone);
        doneButton.setOnClickListener(this);

        assert actionBar != null;
        textInput = (EditText)findViewById(R.id.txt4);
        // The watcher is built during field initialization, so it already exists when it is
        // registered here.
        textInput.addTextChangedListener(textWatcher);
        textView = (SpacedTextView)findViewById(R.id.txt5);
        formatPanel = (ScrollView)findViewById(R.id.FontFormate);
        formatTab = (TextView)findViewById(R.id.btnFormat);
        fontTab = (TextView)findViewById(R.id.btnFonts);
        shaderTab = (TextView)findViewById(R.id.btnShader);
        colorTab = (TextView)findViewById(R.id.btnColor);
        letterSpacingBar = (SeekBar)findViewById(R.id.seek_brightness);
        letterSpacingBar.setOnSeekBarChangeListener(new LetterSpacingListener());
        textSizeBar = (SeekBar)findViewById(R.id.root);
        // Set before the listener is attached, so this initial value does not resize the text.
        textSizeBar.setProgress(20);
        textSizeBar.setOnSeekBarChangeListener(new TextSizeListener());
        shadowColorLayout = (LinearLayout) findViewById(R.id.shadowblur);
        shadowColorLayout.setOnClickListener(new ShadowColorClickListener());
        shadowBlurBar = (SeekBar)findViewById(R.id.shader_layout);
        shadowBlurBar.setOnSeekBarChangeListener(new ShadowBlurListener());
       shadowOffsetXBar = (SeekBar)findViewById(R.id.shadowcolor);
        shadowOffsetXBar.setOnSeekBarChangeListener(new ShadowOffsetXListener());
        shadowOffsetYBar = (SeekBar)findViewById(R.id.shadowx);
        shadowOffsetYBar.setOnSeekBarChangeListener(new ShadowOffsetYListener());


        fontList = (GridView) findViewById(R.id.lstList);
        // The activity serves both as owner, for its layout inflater, and as context, for reading
        // font assets.
        FontAdapter adapter = new FontAdapter(this, this, fontFiles);
        fontList.setAdapter(adapter);
        fontList.setOnItemClickListener(new FontItemClickListener(this));

         colorGrid = (GridView)findViewById(R.id.gridview_color);
        // This adapter receives the color thumbnails, not the shader ones.
        ShaderAdapter colorAdapter = new ShaderAdapter(getApplicationContext(),
                colorImages);
        colorGrid.setAdapter(colorAdapter);
        colorGrid.setOnItemClickListener(new ColorItemClickListener(this));

        intensityLayout = (LinearLayout) findViewById(R.id.setintensity);
        shaderGrid = (GridView) findViewById(R.id.gridview_shader);
        // Starts on the first shader set, matching shaderSet's default of 0.
        shaderAdapter = new ImageAdapter(
                getApplicationContext(), shaderImagesSet1);
        shaderGrid.setAdapter(shaderAdapter);
        shaderGrid.setOnItemClickListener(
                new ShaderItemClickListener());


        candyButton = (Button)findViewById(R.id.candy);
        candyButton.setOnClickListener(new CandySetClickListener());
        middleButton = (Button)findViewById(R.id.middle);
        middleButton.setOnClickListener(new MiddleSetClickListener());
        thirdSetButton = (Button)findViewById(android.support.v7.appcompat.R.id.tag_unhandled_key_event_manager);
        // Third set button: switches shaderSet to 2 and swaps in an adapter over shaderImagesSet3,
        // so item clicks index the same array that is on screen.
        thirdSetButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                shaderSet = 2;
                shaderAdapter = new ImageAdapter(
                        getApplicationContext(), shaderImagesSet3);
                shaderGrid.setAdapter(shaderAdapter);
            }
        });
       // The four tab handlers each show one panel (format, fonts, colors or the shader intensity
       // layout) and hide the other three.
       formatTab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                formatPanel.setVisibility(View.VISIBLE);
                fontList.setVisibility(View.GONE);
                colorGrid.setVisibility(View.GONE);
                intensityLayout.setVisibility(View.GONE);

            }
        });

        fontTab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                formatPanel.setVisibility(View.GONE);
                fontList.setVisibility(View.VISIBLE);
                colorGrid.setVisibility(View.GONE);
                intensityLayout.setVisibility(View.GONE);

            }
        });
        shaderTab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                formatPanel.setVisibility(View.GONE);
                fontList.setVisibility(View.GONE);
                colorGrid.setVisibility(View.GONE);
                intensityLayout.setVisibility(View.VISIBLE);

            }
        });
        colorTab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                formatPanel.setVisibility(View.GONE);
                fontList.setVisibility(View.GONE);
                colorGrid.setVisibility(View.VISIBLE);
                intensityLayout.setVisibility(View.GONE);

            }
        });
    }
    class LetterSpacingListener implements SeekBar.OnSeekBarChangeListener
    {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Progress is used directly as the spacing value, so progress 9 gives normal-width
            // gaps and higher values widen them; each change rebuilds all the spans.
            textView.setLetterSpacing(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }
    class TextSizeListener implements SeekBar.OnSeekBarChangeListener
    {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The offset of 10 means progress 0 gives size 10 and progress 20 gives 30, in
            // TextView's default scaled-pixel unit.
            textView.setTextSize(progress + 10);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }
    class ShadowColorClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v) {
            // Opens a flower-wheel picker seeded with shadowPickerColor; of its callbacks, only
            // the Ok button changes the shadow.
            ColorPickerDialogBuilder.with(context)
                    .setTitle("Choose color")
                    .initialColor(shadowPickerColor)
                    .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                    .density(12)
                    .setOnColorChangedListener(new ColorChangedListener())
                    .setOnColorSelectedListener(new ColorSelectedListener())
                    .setPositiveButton("Ok", new ColorOkListener())
                    .setNegativeButton("Cancel", new ColorCancelListener())
                    .build()
                    .show();
        }
        class ColorChangedListener implements OnColorChangedListener
        {
            @Override
            public void onColorChanged(int newColor) { }
        }
        class ColorSelectedListener implements OnColorSelectedListener
        {
            @Override
            public void onColorSelected(int color) {  }
        }
        class ColorCancelListener implements DialogInterface.OnClickListener
        {
            @Override
            public void onClick(DialogInterface dialog, int which) { }
        }
        class ColorOkListener implements ColorPickerClickListener
        {

            @Override
            public void onClick(DialogInterface dialog, int which, Integer[] allColors) {
                shadowColor = which;
                // Reapplies the whole shadow with the stored radius and offsets, so those settings
                // survive the color change.
                textView.setShadowLayer(shadowRadius, shadowOffsetX, shadowOffsetY, shadowColor);
            }
        }
    }
    class ShadowBlurListener implements SeekBar.OnSeekBarChangeListener
    {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
           shadowRadius= progress;
            // Each shadow slider stores its own field and then resends all four values, because
            // setShadowLayer replaces the previous shadow entirely.
            textView.setShadowLayer(shadowRadius, shadowOffsetX, shadowOffsetY, shadowColor);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }
    class ShadowOffsetXListener implements SeekBar.OnSeekBarChangeListener
    {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
           shadowOffsetX=progress;
            textView.setShadowLayer(shadowRadius,shadowOffsetX, shadowOffsetY, shadowColor);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }
    class ShadowOffsetYListener implements SeekBar.OnSeekBarChangeListener
    {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
          shadowOffsetY=progress;
            textView.setShadowLayer(shadowRadius,shadowOffsetX, shadowOffsetY, shadowColor);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }
    class FontItemClickListener implements AdapterView.OnItemClickListener
    {
        final TextActivity activity;

        FontItemClickListener(TextActivity activity)
        {
            this.activity = activity;
        }

        /**
         * Maps the tapped position to the same asset name that fontFiles holds at that index;
         * positions past 21 leave the typeface unchanged.
         */
        public void onItemClick(AdapterView adapterview, View view, int i, long l)
        {
            Typeface typeface;
            if (i == 0)
            {
                typeface = Typeface.createFromAsset(activity.getAssets(), "a.ttf");
                textView.setTypeface(typeface);
                return;
            }
            if (i == 1)
            {
                typeface = Typeface.createFromAsset(activity.getAssets(), "b.ttf");
                textView.setTypeface(typeface);
                return;
            }
            if (i == 2)
            {
                typeface = Typeface.createFromAsset(activity.getAssets(), "c.ttf");
                textView.setTypeface(typeface);
                return;
            }
            if (i == 3)
            {
                typeface = Typeface.createFromAsset(activity.getAssets(), "d.TTF");
                textView.setTypeface(typeface);
                return;
            }
            if (i == 4)
            {
                typeface = Typeface.createFromAsset(activity.getAssets(), "e.TTF");
                textView.setTypeface(typeface);
                return;
            }
            if (i == 5)
            {
                typeface = Typeface.createFromAsset(activity.getAssets(), "g.TTF");
                textView.setTypeface(typeface);
                return;
            }
            if (i == 6)
            {
                typeface = Typeface.createFromAsset(activity.getAssets(), "h.TTF");
                textView.setTypeface(typeface);
                return;
            }
            if (i == 7)
            {
                typeface = Typeface.createFromAsset(activity.getAssets(), "i.TTF");
                textView.setTypeface(typeface);
                return;
            }
            if (i == 8)
            {
                typeface = Typeface.createFromAsset(activity.getAssets(), "j.TTF");
                textView.setTypeface(typeface);
                return;
            }
            if (i == 9)
            {
                typeface = Typeface.createFromAsset(activity.getAssets(), "k.TTF");
                textView.setTypeface(typeface);
                return;
            }
            if (i == 10)
            {
                typeface = Typeface.createFromAsset(activity.getAssets(), "l.TTF");
                textView.setTypeface(typeface);
                return;
            }
            if (i == 11)
            {
                typeface = Typeface.createFromAsset(activity.getAssets(), "m.TTF");
                textView.setTypeface(typeface);
                return;
            }
            if (i == 12)
            {
                typeface = Typeface.createFromAsset(activity.getAssets(), "n.OTF");
                textView.setTypeface(typeface);
                return;
            }
            if (i == 13)
            {
                typeface = Typeface.createFromAsset(activity.getAssets(), "o.TTF");
                textView.setTypeface(typeface);
                return;
            }
            if (i == 14)
            {
                typeface = Typeface.createFromAsset(activity.getAssets(), "fofbb_reg.otf");
                textView.setTypeface(typeface);
                return;
            }
            if (i == 15)
            {
                typeface = Typeface.createFromAsset(activity.getAssets(), "font20.ttf");
                textView.setTypeface(typeface);
                return;
            }
            if (i == 16)
            {
                typeface = Typeface.createFromAsset(activity.getAssets(), "Wedgie Regular.ttf");
                textView.setTypeface(typeface);
                return;
            }
            if (i == 17)
            {
                typeface = Typeface.createFromAsset(activity.getAssets(), "ReliefGrotesk.ttf");
                textView.setTypeface(typeface);
                return;
            }
            if (i == 18)
            {
                typeface = Typeface.createFromAsset(activity.getAssets(), "Alpenkreuzer.ttf");
                textView.setTypeface(typeface);
                return;
            }
            if (i == 19)
            {
                typeface = Typeface.createFromAsset(activity.getAssets(), "barbatrick.ttf");
                textView.setTypeface(typeface);
                return;
            }
            // Index 20 has no return, but the else-if still keeps it from entering the index 21
            // branch.
            if (i == 20)
            {
                typeface = Typeface.createFromAsset(activity.getAssets(), "Big Lou.ttf");
                textView.setTypeface(typeface);
            } else
            if (i == 21)
            {
                typeface = Typeface.createFromAsset(activity.getAssets(), "ENDEAVOURFOREVER.TTF");
                textView.setTypeface(typeface);
                return;
            }
        }
    }
    /**
     * Color grid clicks: cells 0 to 7 apply a preset color, and cell 8 hands off to pickTextColor.
     */
    class ColorItemClickListener implements AdapterView.OnItemClickListener{
        final TextActivity activity;
        ColorItemClickListener(TextActivity activity)
        {
            this.activity=activity;
        }
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
            // The last cell opens the custom color picker
            if(which==8){
                pickTextColor();
                return;
            }
           // Clears any bitmap shader first, because a shader on the paint would be drawn instead
           // of the flat color.
           textView.getPaint().setShader(null);
            textView.setTextColor(presetColors[which]);
        }

    }
    /**
     * Opens the AmbilWarna picker seeded with textColor; cancelling leaves the text unchanged.
     */
    public void pickTextColor(){
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this,
                textColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            public void onCancel(AmbilWarnaDialog dialog) {
            }
            public void onOk(AmbilWarnaDialog dialog, int color) {
                textView.getPaint().setShader(null);
                textView.setTextColor(color);
              // Remembered so the next opening of the picker starts from this color.
              textColor = color;
            }
        });
        dialog.show();
    }
    /**
     * Second set button: sets shaderSet to 1 and shows shaderImagesSet2, keeping the two in step
     * so item clicks read the array on screen.
     */
    class MiddleSetClickListener implements
            View.OnClickListener {

        public void onClick(View view) {
            shaderSet=1;
            shaderAdapter = new ImageAdapter(
                    getApplicationContext(), shaderImagesSet2);
            shaderGrid.setAdapter(shaderAdapter);
        }
    }

    /**
     * First set button, which returns to shaderSet 0 and shaderImagesSet1.
     */
    class CandySetClickListener implements
            View.OnClickListener {

        public void onClick(View v) {
            shaderSet=0;
            shaderAdapter = new ImageAdapter(
                    getApplicationContext(), shaderImagesSet1);
            shaderGrid.setAdapter(shaderAdapter);
        }
    }

    class ShaderItemClickListener implements AdapterView.OnItemClickListener
    {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Picks the array that matches the adapter currently shown; the position indexes it
            // directly because that adapter was built from the same array.
            if(shaderSet==0) {
                shaderBitmap = BitmapFactory.decodeResource(getResources(),
                        shaderImagesSet1[position]);
            }
                else if(shaderSet==1){
                shaderBitmap = BitmapFactory.decodeResource(getResources(),
                        shaderImagesSet2[position]);
            }
            else if(shaderSet==2){
                shaderBitmap = BitmapFactory.decodeResource(getResources(),
                        shaderImagesSet3[position]);
            }
            // MIRROR tiling repeats the image, flipped, in both directions so it covers text
            // larger than the bitmap; invalidate forces a redraw because the paint was changed
            // outside the view's own setters.
            Shader shader = new BitmapShader(shaderBitmap, Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
            textView.getPaint().setShader(shader);
            textView.invalidate();

        }
    }
    TextWatcher textWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Copies the whole field on every change rather than just the changed range, and
            // SpacedTextView rebuilds its spaced and lowercased form from the full text each time.
            textView.setText(textInput.getText().toString());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
