/*
 * Holds, as static fields of one class with no methods, the fixed text of a robot-building app:
 * section and menu titles, part and build-step labels, and the source of several Arduino sketches
 * for the robot's mods. The titles are final constants, while the sketch_ fields are non-final
 * static Strings, each built once at class load from literals joined with + and newline escapes.
 * Every sketch except the one-line sketch_basic_2 opens serial at 115200 baud in setup() and
 * drives a left motor on port M1 and a right motor on M2 through the AFMotor library. Apart from
 * sketch_basic_1, whose loop is empty, their loop() either parses newline-ended command lines from
 * serial or steers from sensor readings. The class itself never reads or combines any of these
 * values.
 */
package com.lanvotro.smarsapp;

/**
 * Every member is static, so callers use SketchArduino.NAME directly; creating an instance gives
 * access to nothing more.
 */
public class SketchArduino {
    /**
     * Heading for the printed-part names in PART1_CHASSIS to PART8_CONNECTOR; the digit in each of
     * those constant names appears only in the identifier, while the text is the bare part name,
     * such as "Chassis".
     */
    public static final String PRINTED_PARTS = "3D Printed Parts";
    public static final String PART1_CHASSIS = "Chassis";
    public static final String PART2_MASTER_WHEEL = "Master Wheel";
    public static final String PART3_SLAVE_WHEEL = "Slave Wheel";
    public static final String PART4_MECHANICAL_TRACKS = "Mechanical Tracks";
    public static final String PART5_MOTOR_HOLDER = "Motor Holder";
    public static final String PART6_FINDER_HOLDER = "Range Finder Holder";
    public static final String PART7_FINDER_COVER = "Range Finder Cover";
    public static final String PART8_CONNECTOR = "Connector";
    /**
     * Heading for ELECTRONIC1_ARDUINO to ELECTRONIC9_BUZZER; as with the printed parts, the
     * numbering lives only in the identifiers, not in the text.
     */
    public static final String ELECTRONICS_PARTS = "Electronics";
    public static final String ELECTRONIC1_ARDUINO = "Arduino Uno";
    public static final String ELECTRONIC2_SHIELD = "Motor Driver Board";
    public static final String ELECTRONIC3_MOTOR = "Motors";
    public static final String ELECTRONIC4_BLUETOOTH = "Bluetooth";
    public static final String ELECTRONIC5_ULTRASONIC = "Ultrasonic Module";
    public static final String ELECTRONIC6_BATTERY = "Battery";
    public static final String ELECTRONIC7_WIRES = "Wires";
    public static final String ELECTRONIC8_SERVO = "Motor Servo";
    /**
     * In the sketches that declare buzPin, the buzzer sits on pin 2 and sounds through plain
     * digitalWrite HIGH and LOW with delays between them, not through a tone call.
     */
    public static final String ELECTRONIC9_BUZZER = "Buzzer 5V";
    /**
     * The build steps carry their own numbers inside the text, "1. " to "13. ", so a list showing
     * them needs no numbering of its own. Sorted as plain text they fall out of order, because
     * comparison goes character by character: "10. Add Motor Shield to Arduino" sorts before "2.
     * Solder wires to motors" since '1' comes before '2'.
     */
    public static final String BUILD1 = "1. Print Parts";
    public static final String BUILD2 = "2. Solder wires to motors";
    public static final String BUILD3 = "3. Fit Motors";
    public static final String BUILD4 = "4. Fit Battery";
    public static final String BUILD5 = "5. Fit Motor Holders";
    public static final String BUILD6 = "6. Attach Wheels";
    public static final String BUILD7 = "7. Test Motors";
    public static final String BUILD8 = "8. Slide the Arduino into place";
    public static final String BUILD9 = "9. Upgrade Motor Shield";
    public static final String BUILD10 = "10. Add Motor Shield to Arduino";
    public static final String BUILD11 = "11. Connect and Secure Wires";
    public static final String BUILD12 = "12. Attach Tracks";
    public static final String BUILD13 = "13. Attach Ultrasonic";
    public static final String OPTIONS = "Options";
    public static final String GO_PRO_VERSION = "Go Pro Version";
    public static final String CHASSIS_COLOR_MOD = "Chassis Color Mod";
    public static final String BUY_HARDWARE = "Buy Hardware";
    public static final String ABOUT = "About";

    public static final String BUILD_INSTRUCTIONS = "Build Instructions";
    /**
     * PARTS_REQUIREMENT and PART_REQUIREMENT differ only in the letter s, and String.equals treats
     * them as two different titles.
     */
    public static final String PARTS_REQUIREMENT = "Parts requirement";
    public static final String PART_REQUIREMENT = "Part requirement";
    /**
     * Quantity tags made of a lowercase x and a count; X32 is the text "x32", held as a String,
     * not a number.
     */
    public static final String X2 = "x2";
    public static final String X1 = "x1";
    public static final String X32 = "x32";
    public static final String SETTINGS = "Settings";
    public static final String VERTICAL_CONNECTOR = "Vertical Connector";
    public static final String TRAILER = "Trailer";
    public static final String BLADE = "Blade";
    public static final String LEGO_BASE = "Lego base";
    public static final String BATTERY_HOLDER_3AA = "Battery Holder 3 x AA";
    public static final String TOP_COVER = "Top Cover";
    public static final String INTRODUCTION = "Introduction";
    public static final String ACCESSORIES = "Accessories";
    public static final String BLUETOOTH_REMOTE_CONTROL = "Bluetooth Remote Control";
    public static final String REMOTE_CONTROL_MOD = "Remote Control Mod";
    /**
     * The instruction, code and play labels for this mod further down use the wording "Command
     * Blocks" rather than this text, so they cannot be found by searching for "Block Command Mod".
     */
    public static final String BLOCK_COMMANDS_MOD = "Block Command Mod";
    /**
     * Each X_MOD title that has matching labels below appears again after a fixed prefix in them,
     * for example "Shovel Mod" inside "Code - Shovel Mod".
     */
    public static final String BASIC_MOD = "Basic Mod";
    public static final String SHOVEL_V2_MOD = "Shovel V2 Mod";
    public static final String SHOVEL_MOD = "Shovel Mod";
    public static final String OBSTACLE_AVOIDANCE_SERVO_MOD = "Obstacle Avoidance Servo Mod";
    /**
     * This text is a substring of BUMPER_OBSTACLE_AVOIDANCE_MOD ("Bumper Obstacle Avoidance Mod"),
     * so a contains or endsWith check for it also matches the bumper title; String.equals tells
     * them apart.
     */
    public static final String OBSTACLE_AVOIDANCE_MOD = "Obstacle Avoidance Mod";
    /**
     * ULTRASONIC_MOD and LINE_DETECTION_MOD are the two mod titles here without a "Mod" suffix,
     * and neither has INSTRUCTIONS_, CODE_ or PLAY_ labels below.
     */
    public static final String ULTRASONIC_MOD = "Ultrasonic Range Finder";
    public static final String LINE_DETECTION_MOD = "IR Line Detection";
    public static final String SOIL_MOISTURE_MOD = "Soil Moisture Mod";
    public static final String DRAWER_MOD = "Drawer Mod";
    public static final String BUMPER_OBSTACLE_AVOIDANCE_MOD = "Bumper Obstacle Avoidance Mod";
    public static final String EDGE_AVOIDANCE_MOD = "Edge Avoidance Mod";
    /**
     * The value starts with a digit, which a Java identifier cannot, so the constant names put CH
     * first: CH1_IR_SENSOR_MOD holds "1CH IR Sensor Mod" and CH3_IR_SENSOR_MOD holds "3CH IR
     * Sensor Mod".
     */
    public static final String CH1_IR_SENSOR_MOD = "1CH IR Sensor Mod";
    public static final String CH3_IR_SENSOR_MOD = "3CH IR Sensor Mod";
    public static final String FOLLOW_OBJECT_MOD = "Follow Object Mod";
    public static final String FOLLOW_LIGHT_MOD = "Follow Light Mod";
    public static final String GRIPPER_MOD = "Gripper Mod";
    public static final String SOUND_MOD = "Sound Control Mod";
    public static final String LEGO_MOD = "Lego Mod";
    public static final String CLEANING_MOD = "Cleaning Mod";
    public static final String FORKLIFT_MOD = "Forklift Mod";
    public static final String COLOR_SENSING_MOD = "Color Sensing Mod";
    public static final String TRUCK_TRAILER_MOD = "Truck Trailer Mod";
    public static final String LASER_MOD = "Laser Mod";
    public static final String FIREFIGHTER_MOD = "Firefighter Mod";
    public static final String CLAW_MOD = "Claw Mod";
    /**
     * The labels from here on join a prefix, "Instructions - ", "Code - ", "Play - " or "Code &
     * Play - ", to a mod name. Mods that have a CODE_PLAY_ constant use the single "Code & Play -
     * " label in place of separate code and play labels.
     */
    public static final String INSTRUCTIONS_SOIL_MOISTURE_MOD = "Instructions - Soil Moisture Mod";
    public static final String CODE_SOIL_MOISTURE_MOD = "Code - Soil Moisture Mod";
    public static final String PLAY_SOIL_MOISTURE_MOD = "Play - Soil Moisture Mod";
    public static final String INSTRUCTIONS_SHOVEL_V2_MOD = "Instructions - Shovel V2 Mod";
    public static final String CODE_SHOVEL_V2_MOD = "Code - Shovel V2 Mod";
    public static final String PLAY_SHOVEL_V2_MOD = "Play - Shovel V2 Mod";
    public static final String INSTRUCTIONS_SHOVEL_MOD = "Instructions - Shovel Mod";
    public static final String CODE_SHOVEL_MOD = "Code - Shovel Mod";
    public static final String PLAY_SHOVEL_MOD = "Play - Shovel Mod";
    public static final String INSTRUCTIONS_OBSTACLE_AVOIDANCE_SERVO_MOD = "Instructions - Obstacle Avoidance Servo Mod";
    /**
     * For this mod the code and play labels are combined into one "Code & Play - " value, and
     * there are no separate CODE_ or PLAY_ constants for it.
     */
    public static final String CODE_PLAY_OBSTACLE_AVOIDANCE_SERVO_MOD = "Code & Play - Obstacle Avoidance Servo Mod";
    public static final String INSTRUCTIONS_OBSTACLE_AVOIDANCE_MOD = "Instructions - Obstacle Avoidance Mod";
    public static final String CODE_PLAY_OBSTACLE_AVOIDANCE_MOD = "Code & Play - Obstacle Avoidance Mod";
    public static final String INSTRUCTIONS_CH1_IR_SENSOR_MOD = "Instructions - 1CH IR Sensor Mod";
    public static final String CODE_PLAY_CH1_IR_SENSOR_MOD = "Code & Play - 1CH IR Sensor Mod";
    public static final String INSTRUCTIONS_CH3_IR_SENSOR_MOD = "Instructions - 3CH IR Sensor Mod";
    public static final String CODE_PLAY_CH3_IR_SENSOR_MOD = "Code & Play - 3CH IR Sensor Mod";
    public static final String INSTRUCTIONS_COLOR_SENSING_MOD = "Instructions - Color Sensing Mod";
    public static final String CODE_COLOR_SENSING_MOD = "Code - Color Sensing Mod";
    public static final String PLAY_COLOR_SENSING_MOD = "Play - Color Sensing Mod";
    public static final String INSTRUCTIONS_CLAW_MOD = "Instructions - Claw Mod";
    public static final String CODE_CLAW_MOD = "Code - Claw Mod";
    public static final String PLAY_CLAW_MOD = "Play - Claw Mod";
    public static final String INSTRUCTIONS_CLEANING_MOD = "Instructions - Cleaning Mod";
    public static final String CODE_PLAY_CLEANING_MOD = "Code & Play - Cleaning Mod";
    public static final String INSTRUCTIONS_BASIC_MOD = "Instructions - Basic Mod";
    public static final String CODE_PLAY_BASIC_MOD = "Code & Play - Basic Mod";
    /**
     * The field name is singular, INSTRUCTION_, unlike its neighbours, while the text still begins
     * "Instructions - ".
     */
    public static final String INSTRUCTION_REMOTE_CONTROL_MOD = "Instructions - Remote Control Mod";
    public static final String CODE_REMOTE_CONTROL_MOD = "Code - Remote Control Mod";
    public static final String PLAY_REMOTE_CONTROL_MOD = "Play - Remote Control Mod";
    /**
     * The Lego mod has only an instructions label here, with no code or play label.
     */
    public static final String INSTRUCTIONS_LEGO_MOD = "Instructions - Lego Mod";
    public static final String INSTRUCTIONS_LASER_MOD = "Instructions - Laser Mod";
    public static final String CODE_LASER_MOD = "Code - Laser Mod";
    public static final String PLAY_LASER_MOD = "Play - Laser Mod";
    public static final String INSTRUCTIONS_GRIPPER_MOD = "Instructions - Gripper Mod";
    public static final String CODE_GRIPPER_MOD = "Code - Gripper Mod";
    public static final String PLAY_GRIPPER_MOD = "Play - Gripper Mod";
    public static final String INSTRUCTIONS_FORKLIFT_MOD = "Instructions - Forklift Mod";
    public static final String CODE_FORKLIFT_MOD = "Code - Forklift Mod";
    public static final String PLAY_FORKLIFT_MOD = "Play - Forklift Mod";
    public static final String INSTRUCTIONS_FOLLOW_OBJECT_MOD = "Instructions - Follow Object Mod";
    public static final String CODE_PLAY_FOLLOW_OBJECT_MOD = "Code & Play - Follow Object Mod";
    public static final String INSTRUCTIONS_FOLLOW_LIGHT_MOD = "Instructions - Follow Light Mod";
    public static final String CODE_PLAY_FOLLOW_LIGHT_MOD = "Code & Play - Follow Light Mod";
    public static final String INSTRUCTIONS_FIREFIGHTER_MOD = "Instructions - Firefighter Mod";
    public static final String CODE_PLAY_FIREFIGHTER_MOD = "Code & Play - Firefighter Mod";
    public static final String INSTRUCTIONS_EDGE_AVOIDANCE_MOD = "Instructions - Edge Avoidance Mod";
    public static final String CODE_PLAY_EDGE_AVOIDANCE_MOD = "Code & Play - Edge Avoidance Mod";
    public static final String INSTRUCTIONS_DRAWER_MOD = "Instructions - Drawer Mod";
    public static final String CODE_DRAWER_MOD = "Code - Drawer Mod";
    public static final String PLAY_DRAWER_MOD = "Play - Drawer Mod";
    public static final String INSTRUCTIONS_BUMPER_OBSTACLE_AVOIDANCE_MOD = "Instructions - Bumper Obstacle Avoidance Mod";
    public static final String CODE_PLAY_BUMPER_OBSTACLE_AVOIDANCE_MOD = "Code & Play - Bumper Obstacle Avoidance Mod";
    /**
     * The three block-command labels say "Command Blocks", while BLOCK_COMMANDS_MOD holds "Block
     * Command Mod".
     */
    public static final String INSTRUCTIONS_BLOCK_COMMANDS_MOD = "Instructions - Command Blocks";
    public static final String CODE_BLOCK_COMMANDS_MOD = "Code - Command Blocks";
    public static final String PLAY_BLOCK_COMMANDS_MOD = "Play - Command Blocks";
    public static final String INSTRUCTIONS_SOUND_MOD = "Instructions - Sound Control Mod";
    public static final String CODE_PLAY_SOUND_MOD = "Code & Play - Sound Control Mod";
    /**
     * The truck trailer mod has only an instructions label here, with no code or play label.
     */
    public static final String INSTRUCTIONS_TRUCK_TRAILER_MOD = "Instructions - Truck Trailer Mod";


    /**
     * Wherever a less-than sign in a sketch is followed directly by a letter, as in the include
     * lines and two comparisons in sketch_firefighter_1, it is written as a span element enclosing
     * the sign. If the text is rendered as HTML, that keeps the sign from opening a tag. Less-than
     * signs followed by a space, digit or equals sign, as in pos <= 150 or i<5, are left bare.
     */
    public static String sketch_basic_1 = "#include <span><</span>AFMotor.h>\n" +
            "\n" +
            "AF_DCMotor MotorL(1);  // motor for drive Left on M1\n" +
            "AF_DCMotor MotorR(2);  // motor for drive Right on M2\n" +
            "\n" +
            "String readString, action, Lspeed, Rspeed, actionDelay, stopDelay;  // declaring multiple string\n" +
            "\n" +
            "void setup(){\n" +
            "  Serial.begin(115200);  // set up Serial library at 115200 bps\n" +
            "  Serial.println(\"*SMARS Basic Mod*\");\n" +
            "  \n" +
            "  // Set the speed to start, from 0 (off) to 255 (max speed)\n" +
            "  // sometimes the motors don't have the same speed, so use these values to" +
            "make your SMARS move straight\n" +
            "  MotorL.setSpeed(255);\n" +
            "  MotorR.setSpeed(255);\n" +
            "\n" +
            "  // move forward\n" +
            "  MotorL.run(FORWARD);\n" +
            "  MotorR.run(FORWARD);\n" +
            "  delay(1000);  // delay for 1 second\n" +
            "  \n" +
            "  // turn right\n" +
            "  MotorL.run(FORWARD);\n" +
            "  MotorR.run(BACKWARD);\n" +
            "  delay(500);  // delay for 500 millisecond\n" +
            "\n" +
            "  // move backward\n" +
            "  MotorL.run(BACKWARD);\n" +
            "  MotorR.run(BACKWARD);\n" +
            "  delay(1000);  // delay for 1 second\n" +
            "\n" +
            "  // turn left\n" +
            "  MotorL.run(BACKWARD);\n" +
            "  MotorR.run(FORWARD);\n" +
            "  delay(500);  // delay for 500 millisecond\n" +
            "  \n" +
            "  // turn off motor\n" +
            "  MotorL.run(RELEASE);\n" +
            "  MotorR.run(RELEASE);\n" +
            "}\n" +
            "\n" +
            "void loop() {\n" +
            "  // No code here\n" +
            "}";
    /**
     * One line of text: the motor-library include from the top of sketch_basic_1, with the same
     * span-wrapped less-than sign, and no setup() or loop() after it.
     */
    public static String sketch_basic_2 = "#include <span><</span>AFMotor.h>";
    /**
     * Reads serial bytes into readString across loop() calls until a newline arrives, then treats
     * the line as one fixed-column command and clears readString before acting. Column 0 is the
     * action letter. For S, columns 1 to 5 give a pause in milliseconds. For any other letter,
     * columns 1-3 give the left speed, 4-6 the right speed and 7-11 the run time in milliseconds,
     * so numbers must be zero-padded to their width. Example: "F25518001000" plus newline gives
     * Lspeed "255", Rspeed "180" and actionDelay "01000", and drives forward at 255/180 for 1000
     * ms.
     */
    public static String sketch_block_command_1 = "#include <span><</span>AFMotor.h>\n" +
            "\n" +
            "AF_DCMotor MotorL(1);   // Motor for drive Left on M1\n" +
            "AF_DCMotor MotorR(2);   // Motor for drive Right on M2\n" +
            "\n" +
            "String readString, action, Lspeed, Rspeed, actionDelay, stopDelay;  // declaring multiple strings\n" +
            "\n" +
            "void setup(){\n" +
            "  Serial.begin(115200);    // set up Serial library at 115200 bps\n" +
            "  Serial.println(\"*SMARS Command Block Mod*\");\n" +
            "  \n" +
            "  // Set the speed to start, from 0 (off) to 255 (max speed)\n" +
            "  // sometimes the motors don't have the same speed, so use these values to" +
            "make your SMARS move straight\n" +
            "  MotorL.setSpeed(255);\n" +
            "  MotorR.setSpeed(255);\n" +
            "  // turn off motor\n" +
            "  MotorL.run(RELEASE);\n" +
            "  MotorR.run(RELEASE);\n" +
            "}\n" +
            "\n" +
            "void loop() {\n" +
            "  while (Serial.available() > 0){\n" +
            "     char c = Serial.read();    // gets one byte from serial buffer\n" +
            "     readString += c;\n" +
            "     \n" +
            "     if (c == '\\n') {\n" +
            "         Serial.println(\"---------------\");\n" +
            "         Serial.print(readString);    // prints string to serial port out\n" +
            "\n" +
            "         int n1;   \n" +
            "         int n2; \n" +
            "         int n3; \n" +
            "         int n4; \n" +
            "         \n" +
            "         action = readString.substring(0, 1);     // get a substring of a String\n" +
            "         if(action.equals(\"S\")){\n" +
            "           stopDelay = readString.substring(1, 6);    \n" +
            "\n" +
            "           Serial.println(action); \n" +
            "           Serial.println(stopDelay);\n" +
            "\n" +
            "           char carray4[6];                                  // declaring character array\n" +
            "           stopDelay.toCharArray(carray4, sizeof(carray4));  // passing the value of the string to the character array\n" +
            "           n4 = atoi(carray4);                               // convert char/string to a integer value\n" +
            "           \n" +
            "           Serial.println(n4);  \n" +
            "           \n" +
            "         } else {\n" +
            "           // separate the string that receive from serial buffer into several string\n" +
            "           Lspeed = readString.substring(1, 4);\n" +
            "           Rspeed = readString.substring(4, 7);\n" +
            "           actionDelay = readString.substring(7, 12);\n" +
            "\n" +
            "           Serial.println(action); \n" +
            "           Serial.println(Lspeed);\n" +
            "           Serial.println(Rspeed);\n" +
            "           Serial.println(actionDelay);\n" +
            "\n" +
            "           char carray1[12];                                // declaring character array\n" +
            "           Lspeed.toCharArray(carray1, sizeof(carray1));    // passing the value of the string to the character array\n" +
            "           n1 = atoi(carray1);                              // convert char/string to a integer value\n" +
            "           \n" +
            "           char carray2[12];\n" +
            "           Rspeed.toCharArray(carray2, sizeof(carray2));\n" +
            "           n2 = atoi(carray2);\n" +
            "           \n" +
            "           char carray3[12];\n" +
            "           actionDelay.toCharArray(carray3, sizeof(carray3));\n" +
            "           n3 = atoi(carray3);\n" +
            "           \n" +
            "\n" +
            "           Serial.println(n1);    // prints integer value n1 to serial port out\n" +
            "           Serial.println(n2);    // prints integer value n2 to serial port out \n" +
            "           Serial.println(n3);    // prints integer value n3 to serial port out\n" +
            "         }\n" +
            "\n" +
            "         readString = \"\";     // clears variable for new input\n" +
            "       \n" +
            "\n" +
            "       // move forward\n" +
            "       if(action.equals(\"F\")){\n" +
            "            MotorL.setSpeed(n1);\n" +
            "            MotorR.setSpeed(n2);\n" +
            "            MotorL.run(FORWARD);\n" +
            "            MotorR.run(FORWARD);\n" +
            "            delay(n3);            \n" +
            "            MotorL.run(RELEASE);\n" +
            "            MotorR.run(RELEASE);\n" +
            "\n" +
            "       // turn left\n" +
            "       } else if(action.equals(\"L\")){\n" +
            "            MotorL.setSpeed(n1);\n" +
            "            MotorR.setSpeed(n2);\n" +
            "            MotorL.run(BACKWARD);\n" +
            "            MotorR.run(FORWARD);\n" +
            "            delay(n3);            \n" +
            "            MotorL.run(RELEASE);\n" +
            "            MotorR.run(RELEASE);\n" +
            "\n" +
            "       // turn right\n" +
            "       } else if(action.equals(\"R\")){\n" +
            "            MotorL.setSpeed(n1);\n" +
            "            MotorR.setSpeed(n2);\n" +
            "            MotorL.run(FORWARD);\n" +
            "            MotorR.run(BACKWARD);\n" +
            "            delay(n3);           \n" +
            "            MotorL.run(RELEASE);\n" +
            "            MotorR.run(RELEASE);\n" +
            "\n" +
            "       // stop/not move\n" +
            "       } else if(action.equals(\"S\")){\n" +
            "            delay(n4);            \n" +
            "       }\n" +
            "     }   \n" +
            "  } \n" +
            "}";
    /**
     * Uses a seven-column command line: an action letter, a three-digit left speed and a
     * three-digit right speed, such as "F200200" then newline. Bytes build up in readString across
     * loop() calls. On the newline the line is echoed, split at columns 1-3 and 4-6, converted
     * with atoi through seven-byte buffers, and cleared. Unlike sketch_block_command_1, motion
     * commands carry no duration: F, B, L and R set both speeds and leave the motors running until
     * a later command, and S releases them. A carriage return before the newline falls past column
     * 6 and leaves the parsed values unchanged.
     */
    public static String sketch_remote_control_1 = "#include <span><</span>AFMotor.h> \n" +
            "\n" +
            "AF_DCMotor MotorL(1);   // Motor for drive Left on M1\n" +
            "AF_DCMotor MotorR(2);   // Motor for drive Right on M2\n" +
            "\n" +
            "const int buzPin = 2;  // set digital pin 2 as buzzer pin (use active buzzer)\n" +
            "\n" +
            "String readString, action, Lspeed, Rspeed, actionDelay, stopDelay;  // declaring multiple strings\n" +
            "\n" +
            "void setup(){\n" +
            "  Serial.begin(115200);    // set up Serial library at 115200 bps\n" +
            "  Serial.println(\"*SMARS Remote Control Mod*\");\n" +
            " \n" +
            "  pinMode(buzPin, OUTPUT);  // sets the buzzer pin as an Output\n" +
            "\n" +
            "  // Set the speed to start, from 0 (off) to 255 (max speed)\n" +
            "  // sometimes the motors don't have the same speed, so use these values to" +
            "make your SMARS move straight\n" +
            "  MotorL.setSpeed(255);\n" +
            "  MotorR.setSpeed(255);\n" +
            "  // turn off motor\n" +
            "  MotorL.run(RELEASE);\n" +
            "  MotorR.run(RELEASE);\n" +
            "}\n" +
            "\n" +
            "void loop() {\n" +
            "  while (Serial.available() > 0) {\n" +
            "     char c = Serial.read();    // gets one byte from serial buffer\n" +
            "     readString += c;\n" +
            "     \n" +
            "     if (c == '\\n') {\n" +
            "         Serial.println(\"---------------\");\n" +
            "         Serial.print(readString);    // prints string to serial port out\n" +
            "\n" +
            "         int n1;   \n" +
            "         int n2; \n" +
            "\n" +
            "         // separate the string that receive from serial buffer into several substring\n" +
            "         action = readString.substring(0, 1);     \n" +
            "         Lspeed = readString.substring(1, 4);\n" +
            "         Rspeed = readString.substring(4, 7);\n" +
            "\n" +
            "         Serial.println(action); \n" +
            "         Serial.println(Lspeed);\n" +
            "         Serial.println(Rspeed);\n" +
            "\n" +
            "         char carray1[7];                                 // declaring character array\n" +
            "         Lspeed.toCharArray(carray1, sizeof(carray1));    // passing the value of the string to the character array\n" +
            "         n1 = atoi(carray1);                              // convert char/string to a integer value\n" +
            "         \n" +
            "         char carray2[7];\n" +
            "         Rspeed.toCharArray(carray2, sizeof(carray2));\n" +
            "         n2 = atoi(carray2);\n" +
            "        \n" +
            "         Serial.println(n1);    // prints integer value n1 to serial port out\n" +
            "         Serial.println(n2);    // prints integer value n2 to serial port out\n" +
            "         \n" +
            "         readString = \"\";\n" +
            "       \n" +
            "       // move forward\n" +
            "       if(action.equals(\"F\")){\n" +
            "            MotorL.setSpeed(n1);\n" +
            "            MotorR.setSpeed(n2);\n" +
            "            MotorL.run(FORWARD);\n" +
            "            MotorR.run(FORWARD);\n" +
            "\n" +
            "       // move backward\n" +
            "       } else if(action.equals(\"B\")){\n" +
            "            MotorL.setSpeed(n1);\n" +
            "            MotorR.setSpeed(n2);\n" +
            "            MotorL.run(BACKWARD);\n" +
            "            MotorR.run(BACKWARD);\n" +
            "\n" +
            "       // turn left\n" +
            "       } else if(action.equals(\"L\")){\n" +
            "            MotorL.setSpeed(n1);\n" +
            "            MotorR.setSpeed(n2);\n" +
            "            MotorL.run(BACKWARD);\n" +
            "            MotorR.run(FORWARD);\n" +
            "\n" +
            "       // turn right\n" +
            "       } else if(action.equals(\"R\")){\n" +
            "            MotorL.setSpeed(n1);\n" +
            "            MotorR.setSpeed(n2);\n" +
            "            MotorL.run(FORWARD);\n" +
            "            MotorR.run(BACKWARD);\n" +
            "\n" +
            "       // stop\n" +
            "       } else if(action.equals(\"S\")){\n" +
            "            MotorL.run(RELEASE);\n" +
            "            MotorR.run(RELEASE);\n" +
            "\n" +
            "       // turn on horn\n" +
            "       } else if(action.equals(\"H\")){\n" +
            "            digitalWrite(2, HIGH);\n" +
            "            delay(150);        \n" +
            "            digitalWrite(2, LOW);\n" +
            "            delay(100);        \n" +
            "            digitalWrite(2, HIGH);\n" +
            "            delay(250);        \n" +
            "            digitalWrite(2, LOW);\n" +
            "       }\n" +
            "     }   \n" +
            "  }\n" +
            "}";
    /**
     * While the reading is above 7 cm, loop() changes nothing, so the robot keeps the forward
     * motion set in setup() or at the end of a turn. At 7 cm or less it stops and sweeps the servo
     * on pin 10 one degree at a time with 2 ms per step. It goes 90 to 150 and back, pinging at
     * every angle above 110, then 90 to 30 and back, pinging at every angle below 70. Each ping
     * overwrites its flag, so leftObject ends up holding the reading at 111 degrees on the way
     * back and rightObject the reading at 69.
     */
    public static String sketch_avoidance_servo_1 = "#include <span><</span>AFMotor.h>\n" +
            "#include <span><</span>Servo.h>\n" +
            "\n" +
            "AF_DCMotor MotorL(1);  // Motor for drive Left on M1\n" +
            "AF_DCMotor MotorR(2);  // Motor for drive Right on M2\n" +
            "\n" +
            "//ultrasonic setup:\n" +
            " const int trigPin = A0; // trig pin connected to Arduino's pin A0\n" +
            " const int echoPin = A1; // echo pin connected to Arduino's pin A1\n" +
            " Servo servo1;           // create a servo object servo1\n" +
            "\n" +
            "// defines variables\n" +
            "long duration;\n" +
            "int distanceCm=0;\n" +
            "int pos = 0;\n" +
            "boolean rightObject,leftObject,lastTurn;  // declaring multiple strings\n" +
            "\n" +
            "void setup() {\n" +
            "  Serial.begin(115200);      // set up Serial library at 115200 bps\n" +
            "  Serial.println(\"SMARS Obstacle Avoidance with Servo\");\n" +
            "  pinMode(trigPin, OUTPUT);  // Sets the trigPin as an Output\n" +
            "  pinMode(echoPin, INPUT);   // Sets the echoPin as an Input\n" +
            "  \n" +
            "  servo1.attach(10);        // tell the servo1 object that its servo is plugged into pin 10\n" +
            "  servo1.write(90);          // move the servo to the 90 degree position\n" +
            "\n" +
            "  // Set the speed to start, from 0 (off) to 255 (max speed)\n" +
            "  // sometimes the motors don't have the same speed, so use these values to" +
            "make your SMARS move straight\n" +
            "  MotorL.setSpeed(255);\n" +
            "  MotorR.setSpeed(255);\n" +
            "  \n" +
            "  // move forward to begin\n" +
            "  MotorL.run(FORWARD);\n" +
            "  MotorR.run(FORWARD);\n" +
            "}\n" +
            "\n" +
            "// main program loop\n" +
            "void loop() {\n" +
            " distanceCm=getDistance(); // variable to store the distance measured by the sensor  \n" +
            " Serial.println(distanceCm); // print the distance that was measured\n" +
            "\n" +
            "  //if the distance is less than 7cm, SMARS will stop and scanning for any object around it\n" +
            "  if(distanceCm <= 7){\n" +
            "    MotorL.run(RELEASE);    \n" +
            "    MotorR.run(RELEASE);\n" +
            "    for (pos = 90; pos <= 150; pos += 1) { // goes from 90 degrees to 150 degrees\n" +
            "      servo1.write(pos);                   // tell servo to go to position in variable 'pos'\n" +
            "      delay(2);                            // waits 2ms for the servo to reach the position\n" +
            "      if(pos > 110){                       // check is the object exists after more than 110 degree\n" +
            "        if(getDistance() <= 7) leftObject = true;   // if object exists assign leftObject be true\n" +
            "        else leftObject = false;\n" +
            "      }\n" +
            "    }\n" +
            "    for (pos = 150; pos >= 90; pos -= 1) { // goes from 150 degrees to 90 degrees\n" +
            "      servo1.write(pos);                   // tell servo to go to position in variable 'pos'\n" +
            "      delay(2);                            // waits 2ms for the servo to reach the position\n" +
            "      if(pos > 110){                       // check is the object exists after more than 110 degree\n" +
            "        if(getDistance() <= 7) leftObject = true;   // if object exists assign leftObject be true\n" +
            "        else leftObject = false;\n" +
            "      }\n" +
            "    }\n" +
            "\n" +
            "    \n" +
            "    for (pos = 90; pos >= 30; pos -= 1) { // goes from 90 degrees to 30 degrees\n" +
            "      servo1.write(pos);                  // tell servo to go to position in variable 'pos'\n" +
            "      delay(2);                           // waits 2ms for the servo to reach the position\n" +
            "      if(pos < 70){                       // check is the object exists after less than 70 degree\n" +
            "        if(getDistance() <= 7) rightObject = true;   // if object exists assign rightObject be true\n" +
            "        else rightObject = false;\n" +
            "      }\n" +
            "    }\n" +
            "    for (pos = 30; pos <= 90; pos += 1) { // goes from 30 degrees to 90 degrees\n" +
            "      servo1.write(pos);                  // tell servo to go to position in variable 'pos'\n" +
            "      delay(2);                           // waits 2ms for the servo to reach the position\n" +
            "      if(pos < 70){                       // check is the object exists after less than 70 degree\n" +
            "        if(getDistance() <= 7) rightObject = true;   // if object exists assign rightObject be true\n" +
            "        else rightObject = false;\n" +
            "      }\n" +
            "    }\n" +
            "\n" +
            "    if(rightObject==true && leftObject==false){   // turn left if detected object on the right\n" +
            "      lastTurn = false;\n" +
            "      turnLeft();\n" +
            "    } \n" +
            "    \n" +
            "    else if(rightObject==false && leftObject==true){   // turn right if detected object on the left\n" +
            "      lastTurn = true;\n" +
            "      turnRight();\n" +
            "      \n" +
            "    } else if(rightObject==true && leftObject==true){   // do the last turn if object detected on the right and left\n" +
            "      if(lastTurn==true) turnRight();\n" +
            "      else turnLeft();\n" +
            "      \n" +
            "    } else if(rightObject==false && leftObject==false){   // do the last turn if no object detected on the right and left\n" +
            "      if(lastTurn==true) turnRight();\n" +
            "      else turnLeft();\n" +
            "      \n" +
            "    } else {\n" +
            "      MotorL.run(FORWARD);    // move forward\n" +
            "      MotorR.run(FORWARD);\n" +
            "    }\n" +
            "  }\n" +
            "}\n" +
            "\n" +
            "// function for turn right\n" +
            "void turnRight(){\n" +
            "  MotorL.run(BACKWARD);\n" +
            "  MotorR.run(BACKWARD);\n" +
            "  delay(500);\n" +
            "  MotorL.run(FORWARD);\n" +
            "  MotorR.run(BACKWARD);\n" +
            "  delay(500);\n" +
            "  MotorL.run(FORWARD);\n" +
            "  MotorR.run(FORWARD);\n" +
            "}\n" +
            "\n" +
            "// function for turn left\n" +
            "void turnLeft(){\n" +
            "  MotorL.run(BACKWARD);\n" +
            "  MotorR.run(BACKWARD);\n" +
            "  delay(500);\n" +
            "  MotorL.run(BACKWARD);\n" +
            "  MotorR.run(FORWARD);\n" +
            "  delay(500);\n" +
            "  MotorL.run(FORWARD);\n" +
            "  MotorR.run(FORWARD);\n" +
            "}\n" +
            "\n" +
            "\n" +
            "//RETURNS THE DISTANCE MEASURED BY THE HC-SR04 DISTANCE SENSOR\n" +
            "int getDistance() {\n" +
            "  int echoTime;                   //variable to store the time it takes for a ping to bounce off an object\n" +
            "  int calcualtedDistance;         //variable to store the distance calculated from the echo time\n" +
            "  \n" +
            "  //send out an ultrasonic pulse that's 10ms long\n" +
            "  digitalWrite(trigPin, HIGH);\n" +
            "  delayMicroseconds(10); \n" +
            "  digitalWrite(trigPin, LOW);\n" +
            "\n" +
            "  echoTime = pulseIn(echoPin, HIGH);      //use the pulsein command to see how long it takes for the\n" +
            "                                          //pulse to bounce back to the sensor\n" +
            "\n" +
            "  calcualtedDistance = echoTime / 58.26;  //calculate the distance of the object that reflected the pulse (half the bounce time multiplied by the speed of sound)\n" +
            "  return calcualtedDistance;              //send back the distance that was calculated\n" +
            "}";
    /**
     * Drives forward whenever the reading is above 7 cm. At 7 cm or less it backs up for 500 ms,
     * then spins right (left track forward, right backward) for 500 ms before measuring again, so
     * it turns right whatever side the obstacle is on. setup() leaves the motors released, so
     * movement starts on the first pass that reads more than 7 cm. The echo conversion truncates
     * to an int: 1165 microseconds / 58.26 = 19.99, giving 19 cm. A missed echo reads as 0 cm and
     * triggers the back-and-turn.
     */
    public static String sketch_avoidance_1 = "#include <span><</span>AFMotor.h>\n" +
            "\n" +
            "AF_DCMotor MotorL(1);  // Motor for drive Left on M1\n" +
            "AF_DCMotor MotorR(2);  // Motor for drive Right on M2\n" +
            "\n" +
            "//ultrasonic setup:\n" +
            " const int trigPin = A0; // trig pin connected to Arduino's pin A0\n" +
            " const int echoPin = A1; // echo pin connected to Arduino's pin A1\n" +
            "\n" +
            "// defines variables\n" +
            "long duration;\n" +
            "int distanceCm=0;\n" +
            "\n" +
            "void setup() {\n" +
            "  Serial.begin(115200);      // set up Serial library at 115200 bps\n" +
            "  Serial.println(\"*SMARS Obstacle Avoidance Mod*\");\n" +
            "  pinMode(trigPin, OUTPUT);  // Sets the trigPin as an Output\n" +
            "  pinMode(echoPin, INPUT);   // Sets the echoPin as an Input\n" +
            "\n" +
            "  // Set the speed to start, from 0 (off) to 255 (max speed)\n" +
            "  // sometimes the motors don't have the same speed, so use these values to" +
            "make your SMARS move straight\n" +
            "  MotorL.setSpeed(255);\n" +
            "  MotorR.setSpeed(255);\n" +
            "  // turn on motor\n" +
            "  MotorL.run(RELEASE);\n" +
            "  MotorR.run(RELEASE);\n" +
            "}\n" +
            "\n" +
            "// main program loop\n" +
            "void loop() {\n" +
            " distanceCm=getDistance(); // variable to store the distance measured by the sensor\n" +
            "   \n" +
            " Serial.println(distanceCm); // print the distance that was measured\n" +
            "\n" +
            "  //if the distance is less than 7cm, SMARS will go backward for 1 second, and turn right for 1 second\n" +
            "  if(distanceCm <= 7){\n" +
            "    MotorL.run(BACKWARD);\n" +
            "    MotorR.run(BACKWARD);\n" +
            "    delay(500);\n" +
            "    MotorL.run(FORWARD);\n" +
            "    MotorR.run(BACKWARD);\n" +
            "    delay(500);\n" +
            "  }\n" +
            "  else {\n" +
            "    MotorL.run(FORWARD); //otherwise it will continue forward\n" +
            "    MotorR.run(FORWARD);\n" +
            "  }\n" +
            "}\n" +
            "\n" +
            "\n" +
            "\n" +
            "//RETURNS THE DISTANCE MEASURED BY THE HC-SR04 DISTANCE SENSOR\n" +
            "int getDistance() {\n" +
            "  int echoTime;                   //variable to store the time it takes for a ping to bounce off an object\n" +
            "  int calcualtedDistance;         //variable to store the distance calculated from the echo time\n" +
            "  \n" +
            "  //send out an ultrasonic pulse that's 10ms long\n" +
            "  digitalWrite(trigPin, HIGH);\n" +
            "  delayMicroseconds(10); \n" +
            "  digitalWrite(trigPin, LOW);\n" +
            "\n" +
            "  echoTime = pulseIn(echoPin, HIGH);      //use the pulsein command to see how long it takes for the\n" +
            "                                          //pulse to bounce back to the sensor\n" +
            "\n" +
            "  calcualtedDistance = echoTime / 58.26;  //calculate the distance of the object that reflected the pulse (half the bounce time multiplied by the speed of sound)\n" +
            "  return calcualtedDistance;              //send back the distance that was calculated\n" +
            "}";
    /**
     * Reads the IR sensor on A2 as a digital pin once per pass and prints the value. HIGH drives
     * both tracks forward; LOW spins right in place, left forward and right backward, until the
     * sensor reads HIGH again. There is no stop state. The motors, released in setup(), start on
     * the first pass, and with no delay in the loop it reacts as fast as the serial print of each
     * reading allows.
     */
    public static String sketch_1ch_ir_sensor_1 = "#include <span><</span>AFMotor.h>   \n" +
            "\n" +
            "AF_DCMotor MotorL(1); // Motor for drive Left on M1\n" +
            "AF_DCMotor MotorR(2); // Motor for drive Right on M2\n" +
            "\n" +
            "//IR Sensor setup:\n" +
            " const int irSensorPin = A2; // signal IR sensor connected to Arduino's pin A2\n" +
            " boolean stateSensor = false;\n" +
            "\n" +
            "void setup() {\n" +
            "  Serial.begin(115200);      // set up Serial library at 115200 bps\n" +
            "  Serial.println(\"*SMARS 1CH IR Line Sensor Mod*\");\n" +
            "  pinMode(irSensorPin, INPUT);   // Sets the irSensorPin as an Input\n" +
            "\n" +
            "  // Set the speed to start, from 0 (off) to 255 (max speed)\n" +
            "  // sometimes the motors don't have the same speed, so use these values to" +
            "make your SMARS move straight\n" +
            "  MotorL.setSpeed(255);\n" +
            "  MotorR.setSpeed(255);\n" +
            "  // turn off motor\n" +
            "  MotorL.run(RELEASE);\n" +
            "  MotorR.run(RELEASE);\n" +
            "}\n" +
            "\n" +
            "// main program loop\n" +
            "void loop() {\n" +
            "  stateSensor = digitalRead(irSensorPin);  // variable to store the dstate by the IR sensor\n" +
            "  Serial.println(stateSensor); //print the detected condition by IR sensor\n" +
            "\n" +
            "  // If the IR sensor detected black line (TRUE) the SMARS will go forward, \n" +
            "  // otherwise if detected white (FALSE) will turn right\n" +
            "  if(stateSensor){\n" +
            "    MotorL.run(FORWARD);\n" +
            "    MotorR.run(FORWARD);\n" +
            "  } else {\n" +
            "    MotorL.run(FORWARD); \n" +
            "    MotorR.run(BACKWARD);\n" +
            "  }\n" +
            "}";
    /**
     * setup() starts both tracks forward. Each pass reads the left (A4), center (A2) and right
     * (A3) pins into the state variables for the printed line, but every condition calls
     * digitalRead again, so a decision can rest on newer readings than the ones printed. Writing
     * left-center-right as 0/1: 010 and 111 drive forward, 001 and 011 spin right, and 100 and 110
     * spin left, all at speed 255. 000 and 101 match no branch, so the previous motion carries on.
     * Because the tests are separate ifs, two branches can run in one pass if a pin changes
     * between reads.
     */
    public static String sketch_3ch_ir_sensor_1 = "#include <span><</span>AFMotor.h>   \n" +
            "\n" +
            "AF_DCMotor MotorL(1); // Motor for drive Left on M1\n" +
            "AF_DCMotor MotorR(2); // Motor for drive Right on M2\n" +
            "\n" +
            "//IR Sensor setup:\n" +
            " const int irCenterPin = A2; // signal center IR sensor connected to Arduino's pin A2\n" +
            " const int irRightPin = A3;  // signal right IR sensor connected to Arduino's pin A3\n" +
            " const int irLeftPin = A4;   // signal left IR sensor connected to Arduino's pin A4\n" +
            " \n" +
            " boolean stateCenterIR = 0; // state to store irCenterPin detected\n" +
            " boolean stateRightIR = 0;  // state to store irCenterPin irRightPin\n" +
            " boolean stateLeftIR = 0;   // state to store irCenterPin irLeftPin\n" +
            "\n" +
            "void setup() {\n" +
            "  Serial.begin(115200);      // set up Serial library at 115200 bps\n" +
            "  Serial.println(\"*SMARS 3CH IR Line Sensor Mod*\");\n" +
            "  pinMode(irCenterPin, INPUT);   // Sets the irCenterPin as an Input\n" +
            "  pinMode(irRightPin, INPUT);   // Sets the irRightPin as an Input\n" +
            "  pinMode(irLeftPin, INPUT);   // Sets the irLeftPin as an Input\n" +
            "\n" +
            "  // Set the speed to start, from 0 (off) to 255 (max speed)\n" +
            "  // sometimes the motors don't have the same speed, so use these values to" +
            "make your SMARS move straight\n" +
            "  MotorL.setSpeed(255);\n" +
            "  MotorR.setSpeed(255);\n" +
            "  // turn on motor\n" +
            "  MotorL.run(FORWARD);\n" +
            "  MotorR.run(FORWARD);\n" +
            "}\n" +
            "\n" +
            "// main program loop\n" +
            "void loop() {\n" +
            "  stateLeftIR = digitalRead(irLeftPin);\n" +
            "  stateCenterIR = digitalRead(irCenterPin);\n" +
            "  stateRightIR = digitalRead(irRightPin);\n" +
            "  //print the detected condition by 3 IR sensor\n" +
            "  Serial.println(\"IR_L:\"+String(stateLeftIR)+\"\\tIR_C:\"+String(stateCenterIR)+\"\\tIR_R:\"+String(stateRightIR)); \n" +
            "\n" +
            "  // This logical for state 3 IR sensor, state is TRUE if IR sensor on black line, otherwise FALSE if IR sensor on white \n" +
            "  if((digitalRead(irLeftPin)==false) && (digitalRead(irCenterPin)==true) && (digitalRead(irRightPin)==false)){\n" +
            "    MotorL.setSpeed(255);\n" +
            "    MotorR.setSpeed(255);\n" +
            "    MotorL.run(FORWARD); \n" +
            "    MotorR.run(FORWARD);\n" +
            "  }\n" +
            "  if((digitalRead(irLeftPin)==false) && (digitalRead(irCenterPin)==false) && (digitalRead(irRightPin)==true)){\n" +
            "    MotorL.setSpeed(255);\n" +
            "    MotorR.setSpeed(255);\n" +
            "    MotorL.run(FORWARD); \n" +
            "    MotorR.run(BACKWARD);\n" +
            "  }\n" +
            "  if((digitalRead(irLeftPin)==false) && (digitalRead(irCenterPin)==true) && (digitalRead(irRightPin)==true)){\n" +
            "    MotorL.setSpeed(255);\n" +
            "    MotorR.setSpeed(255);\n" +
            "    MotorL.run(FORWARD); \n" +
            "    MotorR.run(BACKWARD);\n" +
            "  }\n" +
            "  if((digitalRead(irLeftPin)==true) && (digitalRead(irCenterPin)==false) && (digitalRead(irRightPin)==false)){\n" +
            "    MotorL.setSpeed(255);\n" +
            "    MotorR.setSpeed(255);\n" +
            "    MotorL.run(BACKWARD); \n" +
            "    MotorR.run(FORWARD);\n" +
            "  }\n" +
            "  if((digitalRead(irLeftPin)==true) && (digitalRead(irCenterPin)==true) && (digitalRead(irRightPin)==false)){\n" +
            "    MotorL.setSpeed(255);\n" +
            "    MotorR.setSpeed(255);\n" +
            "    MotorL.run(BACKWARD); \n" +
            "    MotorR.run(FORWARD);\n" +
            "  }\n" +
            "  if((digitalRead(irLeftPin)==true) && (digitalRead(irCenterPin)==true) && (digitalRead(irRightPin)==true)){\n" +
            "    MotorL.setSpeed(255);\n" +
            "    MotorR.setSpeed(255);\n" +
            "    MotorL.run(FORWARD); \n" +
            "    MotorR.run(FORWARD);\n" +
            "  } \n" +
            "}";
    /**
     * Both bumper pins use INPUT_PULLUP, so they read HIGH while open and LOW once something ties
     * them to ground, such as a closed switch. Checks run in a fixed priority: an ultrasonic
     * reading of 7 cm or less first, then the right bumper, then the left, otherwise drive
     * forward. A right-bumper hit sets lastTurn HIGH, backs up 500 ms and spins right 500 ms; a
     * left hit sets LOW and spins left. The ultrasonic case repeats the stored turn without
     * changing it, and lastTurn starts HIGH, so an obstacle seen before any bump gives a right
     * turn.
     */
    public static String sketch_bumper_1 = "#include <span><</span>AFMotor.h>\n" +
            "\n" +
            "AF_DCMotor MotorL(1);  // Motor for drive Left on M1\n" +
            "AF_DCMotor MotorR(2);  // Motor for drive Right on M2\n" +
            "\n" +
            "//ultrasonic setup:\n" +
            " const int trigPin = A0;  // trig pin connected to Arduino's pin A0\n" +
            " const int echoPin = A1;  // echo pin connected to Arduino's pin A1\n" +
            " const int rightBumpPin = A2;  // limit switch NO pin connected to Arduino's pin A2\n" +
            " const int leftBumpPin = A3;    // limit switch NO pin connected to Arduino's pin A3\n" +
            "\n" +
            "// defines variables\n" +
            "long duration;\n" +
            "int distanceCm = 0;\n" +
            "boolean rightBumpStatus = HIGH;\n" +
            "boolean leftBumpStatus = HIGH;\n" +
            "boolean lastTurn = HIGH;  // store status last turn, HIGH for turn right and LOW for turn left\n" +
            "\n" +
            "void setup() {\n" +
            "  Serial.begin(115200);      // set up Serial library at 115200 bps\n" +
            "  Serial.println(\"*SMARS Bumper Obstacle Avoidance*\");\n" +
            "  pinMode(trigPin, OUTPUT);  // Sets the trigPin as an Output\n" +
            "  pinMode(echoPin, INPUT);   // Sets the echoPin as an Input\n" +
            "  pinMode(rightBumpPin, INPUT_PULLUP);   // Sets the right limit switch pin as an Input\n" +
            "  pinMode(leftBumpPin, INPUT_PULLUP);   // Sets the left limit switch pin as an Input\n" +
            "\n" +
            "  // Set the speed to start, from 0 (off) to 255 (max speed)\n" +
            "  // sometimes the motors don't have the same speed, so use these values to" +
            "make your SMARS move straight\n" +
            "  MotorL.setSpeed(255);\n" +
            "  MotorR.setSpeed(255);\n" +
            "  // turn on motor\n" +
            "  MotorL.run(RELEASE);\n" +
            "  MotorR.run(RELEASE);\n" +
            "}\n" +
            "\n" +
            "// main program loop\n" +
            "void loop() {\n" +
            " distanceCm = getDistance(); // variable to store the distance measured by the sensor\n" +
            " Serial.println(distanceCm); // print the distance that was measured\n" +
            " \n" +
            " rightBumpStatus = digitalRead(rightBumpPin);   // variable to store the detected right limit switch\n" +
            " leftBumpStatus = digitalRead(leftBumpPin);     // variable to store the detected left limit switch\n" +
            "\n" +
            "  //if the distance is less than 7cm, SMARS will go backward for 1 second, and turn right for 1 second\n" +
            "  if (distanceCm <= 7){\n" +
            "    if(lastTurn==HIGH){\n" +
            "      MotorL.run(BACKWARD);\n" +
            "      MotorR.run(BACKWARD);\n" +
            "      delay(500);\n" +
            "      MotorL.run(FORWARD);\n" +
            "      MotorR.run(BACKWARD);\n" +
            "      delay(500);\n" +
            "    } else {\n" +
            "      MotorL.run(BACKWARD);\n" +
            "      MotorR.run(BACKWARD);\n" +
            "      delay(500);\n" +
            "      MotorL.run(BACKWARD);\n" +
            "      MotorR.run(FORWARD);\n" +
            "      delay(500);\n" +
            "    }\n" +
            "  } else if (rightBumpStatus==LOW){\n" +
            "    lastTurn = HIGH;\n" +
            "    MotorL.run(BACKWARD);\n" +
            "    MotorR.run(BACKWARD);\n" +
            "    delay(500);\n" +
            "    MotorL.run(FORWARD);\n" +
            "    MotorR.run(BACKWARD);\n" +
            "    delay(500);\n" +
            "  } else if (leftBumpStatus==LOW){\n" +
            "    lastTurn = LOW;\n" +
            "    MotorL.run(BACKWARD);\n" +
            "    MotorR.run(BACKWARD);\n" +
            "    delay(500);\n" +
            "    MotorL.run(BACKWARD);\n" +
            "    MotorR.run(FORWARD);\n" +
            "    delay(500);\n" +
            "  }\n" +
            "  else {\n" +
            "    MotorL.run(FORWARD); //otherwise it will continue forward\n" +
            "    MotorR.run(FORWARD);\n" +
            "  }\n" +
            "}\n" +
            "\n" +
            "\n" +
            "\n" +
            "//RETURNS THE DISTANCE MEASURED BY THE HC-SR04 DISTANCE SENSOR\n" +
            "int getDistance() {\n" +
            "  int echoTime;                   //variable to store the time it takes for a ping to bounce off an object\n" +
            "  int calcualtedDistance;         //variable to store the distance calculated from the echo time\n" +
            "  \n" +
            "  //send out an ultrasonic pulse that's 10ms long\n" +
            "  digitalWrite(trigPin, HIGH);\n" +
            "  delayMicroseconds(10); \n" +
            "  digitalWrite(trigPin, LOW);\n" +
            "\n" +
            "  echoTime = pulseIn(echoPin, HIGH);      //use the pulsein command to see how long it takes for the\n" +
            "                                          //pulse to bounce back to the sensor\n" +
            "\n" +
            "  calcualtedDistance = echoTime / 58.26;  //calculate the distance of the object that reflected the pulse (half the bounce time multiplied by the speed of sound)\n" +
            "  return calcualtedDistance;              //send back the distance that was calculated\n" +
            "}";
    /**
     * Keeps a gap from whatever is ahead, using distanceKeep = 8 and four bands tested as separate
     * ifs. 0 to 7 cm backs away, 12 to 27 cm drives forward, above 28 cm spins right in place, and
     * 8 to 11 cm releases the motors. A reading of exactly 28 cm matches none, so the previous
     * motion continues. Example: at 30 cm it spins until the object reads 27 cm or less, then
     * closes in, halts at 8-11 cm, and reverses if the object comes nearer than 8 cm. A missed
     * echo reads 0 and backs the robot away.
     */
    public static String sketch_follow_object_1 = "#include <span><</span>AFMotor.h>   \n" +
            "\n" +
            "AF_DCMotor MotorL(1);  // motor for drive Left on M1\n" +
            "AF_DCMotor MotorR(2);  // motor for drive Right on M2\n" +
            "\n" +
            "//ultrasonic setup:\n" +
            " const int trigPin = A0; // trig pin connected to Arduino's pin A0\n" +
            " const int echoPin = A1; // echo pin connected to Arduino's pin A1\n" +
            "\n" +
            "// defines variables\n" +
            "long duration;\n" +
            "int distanceCm=0;\n" +
            "\n" +
            "int distanceKeep = 8;\n" +
            "\n" +
            "void setup() {\n" +
            "  Serial.begin(115200);      // set up Serial library at 115200 bps\n" +
            "  Serial.println(\"*SMARS Follow Object Mod*\");\n" +
            "  pinMode(trigPin, OUTPUT);  // Sets the trigPin as an Output\n" +
            "  pinMode(echoPin, INPUT);   // Sets the echoPin as an Input\n" +
            "\n" +
            "  // Set the speed to start, from 0 (off) to 255 (max speed)\n" +
            "  // sometimes the motors don't have the same speed, so use these values to" +
            "make your SMARS move straight\n" +
            "  MotorL.setSpeed(255);\n" +
            "  MotorR.setSpeed(255);\n" +
            "  // turn off motor\n" +
            "  MotorL.run(RELEASE);\n" +
            "  MotorR.run(RELEASE);\n" +
            "}\n" +
            "\n" +
            "// main program loop\n" +
            "void loop() {\n" +
            " distanceCm=getDistance(); //variable to store the distance measured by the sensor\n" +
            "   \n" +
            " Serial.println(distanceCm); //print the distance that was measured\n" +
            "\n" +
            "  //if the distance is less than 7cm, SMARS will go backward for 1 second, and turn right for 1 second\n" +
            "  if(distanceCm < distanceKeep && distanceCm >= 0){\n" +
            "    MotorL.run(BACKWARD);\n" +
            "    MotorR.run(BACKWARD);\n" +
            "  } \n" +
            "  if(distanceCm > (distanceKeep+3) && distanceCm < (distanceKeep+20)){\n" +
            "    MotorL.run(FORWARD);\n" +
            "    MotorR.run(FORWARD);\n" +
            "  } \n" +
            "  if(distanceCm > (distanceKeep+20)){\n" +
            "    MotorL.run(FORWARD); \n" +
            "    MotorR.run(BACKWARD);\n" +
            "  }\n" +
            "  if(distanceCm >= distanceKeep && distanceCm <= (distanceKeep+3)){\n" +
            "    MotorL.run(RELEASE);\n" +
            "    MotorR.run(RELEASE);\n" +
            "  }\n" +
            "}\n" +
            "\n" +
            "\n" +
            "\n" +
            "//RETURNS THE DISTANCE MEASURED BY THE HC-SR04 DISTANCE SENSOR\n" +
            "int getDistance() {\n" +
            "  int echoTime;                   //variable to store the time it takes for a ping to bounce off an object\n" +
            "  int calcualtedDistance;         //variable to store the distance calculated from the echo time\n" +
            "  \n" +
            "  //send out an ultrasonic pulse that's 10ms long\n" +
            "  digitalWrite(trigPin, HIGH);\n" +
            "  delayMicroseconds(10); \n" +
            "  digitalWrite(trigPin, LOW);\n" +
            "\n" +
            "  echoTime = pulseIn(echoPin, HIGH);      //use the pulsein command to see how long it takes for the\n" +
            "                                          //pulse to bounce back to the sensor\n" +
            "\n" +
            "  calcualtedDistance = echoTime / 58.26;  //calculate the distance of the object that reflected the pulse (half the bounce time multiplied by the speed of sound)\n" +
            "  return calcualtedDistance;              //send back the distance that was calculated\n" +
            "}";
    /**
     * Extends the seven-column command line of sketch_remote_control_1 with a third motor on M3
     * and a servo on pin 10 that starts at 25 degrees. U runs the fork motor forward and D
     * backward at the speed in columns 1-3, and T releases it. S stops only the drive motors, so
     * the fork keeps running until T. V writes columns 1-3 to the servo as an angle and waits 15
     * ms, so "V090000" tilts to 90. H beeps pin 2: 120 ms on, 100 off, 120 on. For U, D and V the
     * right-speed columns are parsed but take no part.
     */
    public static String sketch_forklift_1 = "#include <span><</span>AFMotor.h>\n" +
            "#include <span><</span>Servo.h>\n" +
            "\n" +
            "AF_DCMotor MotorL(1);     // Motor for drive Left on M1\n" +
            "AF_DCMotor MotorR(2);     // Motor for drive Right on M2\n" +
            "AF_DCMotor MotorFork(3);  // Motor for drive fork Up/Down on M3\n" +
            "\n" +
            "const int buzPin = 2;  // set pin 2 as buzzer pin (use active buzzer)\n" +
            "Servo servo1;          // create a servo object servo1\n" +
            "int valServo;\n" +
            "\n" +
            "String readString, action, Lspeed, Rspeed, actionDelay, stopDelay;  // declaring multiple strings\n" +
            "\n" +
            "void setup(){\n" +
            "  Serial.begin(115200);     // set up Serial library at 115200 bps\n" +
            "  Serial.println(\"*SMARS Forklift Mod*\");\n" +
            "\n" +
            "  pinMode(buzPin, OUTPUT);  // sets the buzzer pin as an Output\n" +
            "  servo1.attach(10);        // tell the servo1 object that its servo is plugged into pin 10\n" +
            "  servo1.write(25);          // move the servo to the 25 degree position\n" +
            "  \n" +
            "  // Set the speed to start, from 0 (off) to 255 (max speed)\n" +
            "  // sometimes the motors don't have the same speed, so use these values to" +
            "make your SMARS move straight\n" +
            "  MotorL.setSpeed(255);\n" +
            "  MotorR.setSpeed(255);\n" +
            "  MotorFork.setSpeed(255);\n" +
            "  // turn off motor\n" +
            "  MotorL.run(RELEASE);\n" +
            "  MotorR.run(RELEASE);\n" +
            "  MotorFork.run(RELEASE);\n" +
            "}\n" +
            "\n" +
            "void loop() {\n" +
            "  while (Serial.available() > 0) {\n" +
            "     char c = Serial.read();    // gets one byte from serial buffer \n" +
            "     readString += c;\n" +
            "     \n" +
            "     if (c == '\\n') {\n" +
            "         Serial.println(\"---------------\");\n" +
            "         Serial.print(readString);    // prints string to serial port out\n" +
            "\n" +
            "         int n1;   \n" +
            "         int n2; \n" +
            "\n" +
            "         // separate the string that receive from serial buffer into several substring\n" +
            "         action = readString.substring(0, 1);\n" +
            "         Lspeed = readString.substring(1, 4);\n" +
            "         Rspeed = readString.substring(4, 7);\n" +
            "\n" +
            "         Serial.println(action); \n" +
            "         Serial.println(Lspeed);\n" +
            "         Serial.println(Rspeed);\n" +
            "\n" +
            "         char carray1[7];                                 // declaring character array\n" +
            "         Lspeed.toCharArray(carray1, sizeof(carray1));    // passing the value of the string to the character array\n" +
            "         n1 = atoi(carray1);                              // convert char/string to a integer value\n" +
            "         \n" +
            "         char carray2[7];\n" +
            "         Rspeed.toCharArray(carray2, sizeof(carray2));\n" +
            "         n2 = atoi(carray2);\n" +
            "\n" +
            "        \n" +
            "         Serial.println(n1);    // prints integer value n1 to serial port out\n" +
            "         Serial.println(n2);    // prints integer value n2 to serial port out  \n" +
            "         \n" +
            "         readString = \"\";\n" +
            "       \n" +
            "       // move forward\n" +
            "       if(action.equals(\"F\")){\n" +
            "            MotorL.setSpeed(n1);\n" +
            "            MotorR.setSpeed(n2);\n" +
            "            MotorL.run(FORWARD);\n" +
            "            MotorR.run(FORWARD);\n" +
            "\n" +
            "       // move backward\n" +
            "       } else if(action.equals(\"B\")){\n" +
            "            MotorL.setSpeed(n1);\n" +
            "            MotorR.setSpeed(n2);\n" +
            "            MotorL.run(BACKWARD);\n" +
            "            MotorR.run(BACKWARD);\n" +
            "\n" +
            "       // turn left\n" +
            "       } else if(action.equals(\"L\")){\n" +
            "            MotorL.setSpeed(n1);\n" +
            "            MotorR.setSpeed(n2);\n" +
            "            MotorL.run(BACKWARD);\n" +
            "            MotorR.run(FORWARD);\n" +
            "\n" +
            "       // turn right\n" +
            "       } else if(action.equals(\"R\")){\n" +
            "            MotorL.setSpeed(n1);\n" +
            "            MotorR.setSpeed(n2);\n" +
            "            MotorL.run(FORWARD);\n" +
            "            MotorR.run(BACKWARD);\n" +
            "\n" +
            "       // turn the fork up\n" +
            "       } else if(action.equals(\"U\")){\n" +
            "            MotorFork.setSpeed(n1);\n" +
            "            MotorFork.run(FORWARD);\n" +
            "\n" +
            "       // turn the fork down\n" +
            "       } else if(action.equals(\"D\")){\n" +
            "            MotorFork.setSpeed(n1);\n" +
            "            MotorFork.run(BACKWARD);\n" +
            "\n" +
            "       // turn the fork off\n" +
            "       } else if(action.equals(\"T\")){\n" +
            "            MotorFork.run(RELEASE);\n" +
            "\n" +
            "       // stop\n" +
            "       } else if(action.equals(\"S\")){\n" +
            "            MotorL.run(RELEASE);\n" +
            "            MotorR.run(RELEASE);\n" +
            "\n" +
            "       // turn on horn\n" +
            "       } else if(action.equals(\"H\")){\n" +
            "            digitalWrite(buzPin, HIGH);\n" +
            "            delay(120);        \n" +
            "            digitalWrite(buzPin, LOW);\n" +
            "            delay(100);        \n" +
            "            digitalWrite(buzPin, HIGH);\n" +
            "            delay(120);        \n" +
            "            digitalWrite(buzPin, LOW);\n" +
            "\n" +
            "       // set position of servo for tilt angle\n" +
            "       } else if(action.equals(\"V\")){\n" +
            "            servo1.write(n1);   // move the servo position depend on value n1\n" +
            "            delay(15);\n" +
            "       }\n" +
            "     }   \n" +
            "  }  \n" +
            "}";
    /**
     * Uses the same command line and the same drive, S and H handling as sketch_forklift_1,
     * without the fork motor and with two servos. servo1 on pin 10 starts at 0 degrees and follows
     * V; servo2 on pin 9 starts at 180 degrees and follows G. Both take the value in columns 1-3
     * as an angle and then pause 15 ms, so "G090000" moves the gripper servo to 90 while "V090000"
     * moves the tilt servo. The right-speed columns affect neither servo.
     */
    public static String sketch_gripper_1 = "#include <span><</span>AFMotor.h>\n" +
            "#include <span><</span>Servo.h>\n" +
            "\n" +
            "AF_DCMotor MotorL(1);  // Motor for drive Left on M1\n" +
            "AF_DCMotor MotorR(2);  // Motor for drive Right on M2\n" +
            "\n" +
            "const int buzPin = 2;  // set pin 2 as buzzer pin (use active buzzer)\n" +
            "Servo servo1;          // create a servo object servo1 tilt angle\n" +
            "Servo servo2;          // create a servo object servo2 for open/close gripper\n" +
            "int valServo;\n" +
            "\n" +
            "String readString, action, Lspeed, Rspeed, actionDelay, stopDelay;  // declaring multiple strings\n" +
            "\n" +
            "void setup(){\n" +
            "  Serial.begin(115200);  // set up Serial library at 115200 bps\n" +
            "  Serial.println(\"*SMARS Gripper Mod*\");\n" +
            "\n" +
            "  pinMode(buzPin, OUTPUT);  // sets the buzzer pin as an Output\n" +
            "  servo1.attach(10);        // tell the servo1 object that its servo is plugged into pin 10\n" +
            "  servo1.write(0);          // move the servo to the 0 degree position\n" +
            "  servo2.attach(9);         // tell the servo2 object that its servo is plugged into pin 9\n" +
            "  servo2.write(180);        // move the servo to the 180 degree position / close position\n" +
            "  \n" +
            "  // Set the speed to start, from 0 (off) to 255 (max speed)\n" +
            "  // sometimes the motors don't have the same speed, so use these values to" +
            "make your SMARS move straight\n" +
            "  MotorL.setSpeed(255);\n" +
            "  MotorR.setSpeed(255);\n" +
            "  // turn off motor\n" +
            "  MotorL.run(RELEASE);\n" +
            "  MotorR.run(RELEASE);\n" +
            "}\n" +
            "\n" +
            "void loop() {\n" +
            "  while (Serial.available() > 0) {\n" +
            "     char c = Serial.read();    // gets one byte from serial buffer \n" +
            "     readString += c;\n" +
            "     \n" +
            "     if (c == '\\n') {\n" +
            "         Serial.println(\"---------------\");\n" +
            "         Serial.print(readString);    // prints string to serial port out\n" +
            "\n" +
            "         int n1;   \n" +
            "         int n2; \n" +
            "\n" +
            "         // separate the string that receive from serial buffer into several substring\n" +
            "         action = readString.substring(0, 1);\n" +
            "         Lspeed = readString.substring(1, 4);\n" +
            "         Rspeed = readString.substring(4, 7);\n" +
            "\n" +
            "         Serial.println(action); \n" +
            "         Serial.println(Lspeed);\n" +
            "         Serial.println(Rspeed);\n" +
            "\n" +
            "         char carray1[7];                                 // declaring character array\n" +
            "         Lspeed.toCharArray(carray1, sizeof(carray1));    // passing the value of the string to the character array\n" +
            "         n1 = atoi(carray1);                              // convert char/string to a integer value\n" +
            "         \n" +
            "         char carray2[7];\n" +
            "         Rspeed.toCharArray(carray2, sizeof(carray2));\n" +
            "         n2 = atoi(carray2);\n" +
            "\n" +
            "        \n" +
            "         Serial.println(n1);    // prints integer value n1 to serial port out\n" +
            "         Serial.println(n2);    // prints integer value n2 to serial port out  \n" +
            "         \n" +
            "         readString = \"\";\n" +
            "       \n" +
            "       // move forward\n" +
            "       if(action.equals(\"F\")){\n" +
            "            MotorL.setSpeed(n1);\n" +
            "            MotorR.setSpeed(n2);\n" +
            "            MotorL.run(FORWARD);\n" +
            "            MotorR.run(FORWARD);\n" +
            "\n" +
            "       // move backward\n" +
            "       } else if(action.equals(\"B\")){\n" +
            "            MotorL.setSpeed(n1);\n" +
            "            MotorR.setSpeed(n2);\n" +
            "            MotorL.run(BACKWARD);\n" +
            "            MotorR.run(BACKWARD);\n" +
            "\n" +
            "       // turn left\n" +
            "       } else if(action.equals(\"L\")){\n" +
            "            MotorL.setSpeed(n1);\n" +
            "            MotorR.setSpeed(n2);\n" +
            "            MotorL.run(BACKWARD);\n" +
            "            MotorR.run(FORWARD);\n" +
            "\n" +
            "       // turn right\n" +
            "       } else if(action.equals(\"R\")){\n" +
            "            MotorL.setSpeed(n1);\n" +
            "            MotorR.setSpeed(n2);\n" +
            "            MotorL.run(FORWARD);\n" +
            "            MotorR.run(BACKWARD);\n" +
            "\n" +
            "       // stop\n" +
            "       } else if(action.equals(\"S\")){\n" +
            "            MotorL.run(RELEASE);\n" +
            "            MotorR.run(RELEASE);\n" +
            "\n" +
            "       // turn on horn\n" +
            "       } else if(action.equals(\"H\")){\n" +
            "            digitalWrite(buzPin, HIGH);\n" +
            "            delay(120);        \n" +
            "            digitalWrite(buzPin, LOW);\n" +
            "            delay(100);        \n" +
            "            digitalWrite(buzPin, HIGH);\n" +
            "            delay(120);        \n" +
            "            digitalWrite(buzPin, LOW);\n" +
            "\n" +
            "       // set position of servo for tilt angle\n" +
            "       } else if(action.equals(\"V\")){\n" +
            "            servo1.write(n1);   \n" +
            "            delay(15);\n" +
            "\n" +
            "       // set position gripper arm\n" +
            "       } else if(action.equals(\"G\")){\n" +
            "            servo2.write(n1);   \n" +
            "            delay(15);\n" +
            "       }\n" +
            "     }   \n" +
            "  }\n" +
            "}";
    /**
     * The test is the reverse of the obstacle sketches: it keeps driving forward only while the
     * reading is 10 cm or less. Once the reading passes 10 cm it backs up 500 ms and spins right
     * 500 ms. Example: 4 cm drives forward, 35 cm backs up and turns. A missed echo reads 0 cm and
     * so keeps the robot driving forward. setup() leaves the motors released until the first pass
     * decides.
     */
    public static String sketch_edge_avoidance_1 = "#include <span><</span>AFMotor.h>   \n" +
            "\n" +
            "AF_DCMotor MotorL(1);  // Motor for drive Left on M1\n" +
            "AF_DCMotor MotorR(2);  // Motor for drive Right on M2\n" +
            "\n" +
            "//ultrasonic setup:\n" +
            " const int trigPin = A0; // trig pin connected to Arduino's pin A0\n" +
            " const int echoPin = A1; // echo pin connected to Arduino's pin A1\n" +
            "\n" +
            "// defines variables\n" +
            "long duration;\n" +
            "int distanceCm=0;\n" +
            "\n" +
            "void setup() {\n" +
            "  Serial.begin(115200);      // set up Serial library at 115200 bps\n" +
            "  Serial.println(\"*SMARS Edge Avoidance Mod*\");\n" +
            "  pinMode(trigPin, OUTPUT);  // Sets the trigPin as an Output\n" +
            "  pinMode(echoPin, INPUT);   // Sets the echoPin as an Input\n" +
            "\n" +
            "  // Set the speed to start, from 0 (off) to 255 (max speed)\n" +
            "  // sometimes the motors don't have the same speed, so use these values to" +
            "make your SMARS move straight\n" +
            "  MotorL.setSpeed(255);\n" +
            "  MotorR.setSpeed(255);\n" +
            "  // turn on motor\n" +
            "  MotorL.run(RELEASE);\n" +
            "  MotorR.run(RELEASE);\n" +
            "}\n" +
            "\n" +
            "// main program loop\n" +
            "void loop() {\n" +
            " distanceCm=getDistance(); // variable to store the distance measured by the sensor\n" +
            "   \n" +
            " Serial.println(distanceCm); // print the distance that was measured\n" +
            "\n" +
            "  //if the distance is more than 10cm, SMARS will go backward for 1 second, and turn right for 1 second\n" +
            "  if(distanceCm > 10){\n" +
            "    MotorL.run(BACKWARD);\n" +
            "    MotorR.run(BACKWARD);\n" +
            "    delay(500);\n" +
            "    MotorL.run(FORWARD);\n" +
            "    MotorR.run(BACKWARD);\n" +
            "    delay(500);\n" +
            "  } else {\n" +
            "    MotorL.run(FORWARD); //otherwise it will continue forward\n" +
            "    MotorR.run(FORWARD);\n" +
            "  }\n" +
            "}\n" +
            "\n" +
            "\n" +
            "\n" +
            "//RETURNS THE DISTANCE MEASURED BY THE HC-SR04 DISTANCE SENSOR\n" +
            "int getDistance() {\n" +
            "  int echoTime;                   //variable to store the time it takes for a ping to bounce off an object\n" +
            "  int calcualtedDistance;         //variable to store the distance calculated from the echo time\n" +
            "  \n" +
            "  //send out an ultrasonic pulse that's 10ms long\n" +
            "  digitalWrite(trigPin, HIGH);\n" +
            "  delayMicroseconds(10); \n" +
            "  digitalWrite(trigPin, LOW);\n" +
            "\n" +
            "  echoTime = pulseIn(echoPin, HIGH);      //use the pulsein command to see how long it takes for the\n" +
            "                                          //pulse to bounce back to the sensor\n" +
            "\n" +
            "  calcualtedDistance = echoTime / 58.26;  //calculate the distance of the object that reflected the pulse (half the bounce time multiplied by the speed of sound)\n" +
            "  return calcualtedDistance;              //send back the distance that was calculated\n" +
            "}";
    /**
     * Takes the seven-column command line of sketch_remote_control_1 with F, B, L, R, S and H,
     * plus C to set pickColor and N to clear it. After the serial bytes are drained, loop() calls
     * senseColor() on each pass while pickColor is set. That call blocks for three pulse
     * measurements and a 100 ms pause, so commands are handled between scans. setup() drives S0
     * HIGH and S1 LOW before anything is read. senseColor() sets S2 and S3 to pick the filter:
     * LOW/LOW for red, HIGH/HIGH for green, LOW/HIGH for blue.
     */
    public static String sketch_color_sensor_1 = "#include <span><</span>AFMotor.h>\n" +
            "\n" +
            "AF_DCMotor MotorL(1);    // Motor for drive Left on M1\n" +
            "AF_DCMotor MotorR(2);    // Motor for drive Right on M2\n" +
            "\n" +
            "#define S0 A0            // connect sensor pin S0 to A0\n" +
            "#define S1 A1            // connect sensor pin S0 to A1\n" +
            "#define S2 A2            // connect sensor pin S0 to A2\n" +
            "#define S3 A3            // connect sensor pin S0 to A3\n" +
            "#define sensorOut A4     // connect sensor pin S0 to A4\n" +
            "\n" +
            "const int buzPin = 2;  // set pin 2 as buzzer pin (use active buzzer)\n" +
            "\n" +
            "int frequency = 0;\n" +
            "bool pickColor = false;\n" +
            "\n" +
            "String readString, action, Lspeed, Rspeed, actionDelay, stopDelay;  // declaring multiple strings\n" +
            "\n" +
            "void setup(){\n" +
            "  Serial.begin(115200);  // set up Serial library at 115200 bps\n" +
            "  Serial.println(\"*SMARS Color Sensing Mod*\");\n" +
            "  \n" +
            "  pinMode(S0, OUTPUT);          // sets the S0 pin as an Output\n" +
            "  pinMode(S1, OUTPUT);          // sets the S1 pin as an Output\n" +
            "  pinMode(S2, OUTPUT);          // sets the S2 pin as an Output\n" +
            "  pinMode(S3, OUTPUT);          // sets the S3 pin as an Output\n" +
            "  pinMode(sensorOut, INPUT);    // sets the OUT pin as an Input\n" +
            "  pinMode(buzPin, OUTPUT);      // sets the buzzer pin as an Output\n" +
            "\n" +
            "  \n" +
            "  // Setting frequency-scaling to 20%\n" +
            "  digitalWrite(S0,HIGH);\n" +
            "  digitalWrite(S1,LOW);\n" +
            "  \n" +
            "\n" +
            "  // Set the speed to start, from 0 (off) to 255 (max speed)\n" +
            "  // sometimes the motors don't have the same speed, so use these values to" +
            "make your SMARS move straight\n" +
            "  MotorL.setSpeed(255);\n" +
            "  MotorR.setSpeed(255);\n" +
            "  // turn off motor\n" +
            "  MotorL.run(RELEASE);\n" +
            "  MotorR.run(RELEASE);\n" +
            "}\n" +
            "\n" +
            "void loop() {\n" +
            "  while (Serial.available() > 0) {\n" +
            "     char c = Serial.read();     // gets one byte from serial buffer \n" +
            "     readString += c;\n" +
            "     \n" +
            "     if (c == '\\n') {\n" +
            "         Serial.println(\"---------------\");\n" +
            "         Serial.print(readString);    // prints string to serial port out\n" +
            "\n" +
            "         int n1;   \n" +
            "         int n2; \n" +
            "         \n" +
            "         // separate the string that receive from serial buffer into several substring\n" +
            "         action = readString.substring(0, 1);\n" +
            "         Lspeed = readString.substring(1, 4);\n" +
            "         Rspeed = readString.substring(4, 7);\n" +
            "\n" +
            "         Serial.println(action); \n" +
            "         Serial.println(Lspeed);\n" +
            "         Serial.println(Rspeed);\n" +
            "\n" +
            "         char carray1[7];                                 // declaring character array\n" +
            "         Lspeed.toCharArray(carray1, sizeof(carray1));    // passing the value of the string to the character array\n" +
            "         n1 = atoi(carray1);                              // convert char/string to a integer value\n" +
            "         \n" +
            "         char carray2[7];\n" +
            "         Rspeed.toCharArray(carray2, sizeof(carray2));\n" +
            "         n2 = atoi(carray2);\n" +
            "\n" +
            "        \n" +
            "         Serial.println(n1);    // prints integer value n1 to serial port out\n" +
            "         Serial.println(n2);    // prints integer value n2 to serial port out  \n" +
            "         \n" +
            "         readString = \"\";\n" +
            "       \n" +
            "       // move forward\n" +
            "       if(action.equals(\"F\")){\n" +
            "            MotorL.setSpeed(n1);\n" +
            "            MotorR.setSpeed(n2);\n" +
            "            MotorL.run(FORWARD);\n" +
            "            MotorR.run(FORWARD);\n" +
            "\n" +
            "       // move backward\n" +
            "       } else if(action.equals(\"B\")){\n" +
            "            MotorL.setSpeed(n1);\n" +
            "            MotorR.setSpeed(n2);\n" +
            "            MotorL.run(BACKWARD);\n" +
            "            MotorR.run(BACKWARD);\n" +
            "\n" +
            "       // turn left\n" +
            "       } else if(action.equals(\"L\")){\n" +
            "            MotorL.setSpeed(n1);\n" +
            "            MotorR.setSpeed(n2);\n" +
            "            MotorL.run(BACKWARD);\n" +
            "            MotorR.run(FORWARD);\n" +
            "\n" +
            "       // turn right\n" +
            "       } else if(action.equals(\"R\")){\n" +
            "            MotorL.setSpeed(n1);\n" +
            "            MotorR.setSpeed(n2);\n" +
            "            MotorL.run(FORWARD);\n" +
            "            MotorR.run(BACKWARD);\n" +
            "\n" +
            "       // stop\n" +
            "       } else if(action.equals(\"S\")){\n" +
            "            MotorL.run(RELEASE);\n" +
            "            MotorR.run(RELEASE);\n" +
            "\n" +
            "       // turn on horn\n" +
            "       } else if(action.equals(\"H\")){\n" +
            "            digitalWrite(buzPin, HIGH);\n" +
            "            delay(120);        \n" +
            "            digitalWrite(buzPin, LOW);\n" +
            "            delay(100);        \n" +
            "            digitalWrite(buzPin, HIGH);\n" +
            "            delay(120);        \n" +
            "            digitalWrite(buzPin, LOW);\n" +
            "\n" +
            "       // turn pick color on\n" +
            "       } else if(action.equals(\"C\")){\n" +
            "            pickColor = true;\n" +
            "            \n" +
            "       // turn pick color off\n" +
            "       } else if(action.equals(\"N\")){\n" +
            "            pickColor = false;\n" +
            "       }\n" +
            "     }   \n" +
            "  }\n" +
            "\n" +
            "  if(pickColor){\n" +
            "    senseColor();\n" +
            "  }\n" +
            "}\n" +
            "\n" +
            "void senseColor() {\n" +
            "  // Setting red filtered photodiodes to be read\n" +
            "  digitalWrite(S2,LOW);\n" +
            "  digitalWrite(S3,LOW);\n" +
            "  \n" +
            "  // Reading the output frequency\n" +
            "  frequency = pulseIn(sensorOut, LOW);\n" +
            "  \n" +
            "  // Remaping the value of the frequency to the RGB Model of 0 to 255\n" +
            "  frequency = map(frequency, 25,72,255,0);\n" +
            "  frequency = max(frequency, 0);\n" +
            "  frequency = min(frequency, 255);\n" +
            "  \n" +
            "  // Printing the value on the serial monitor\n" +
            "  // Serial.print(\"R= \");   // printing name\n" +
            "  Serial.print(frequency);  // printing RED color frequency\n" +
            "  Serial.print(\",\");\n" +
            "  //delay(100);\n" +
            "  \n" +
            "  // Setting Green filtered photodiodes to be read\n" +
            "  digitalWrite(S2,HIGH);\n" +
            "  digitalWrite(S3,HIGH);\n" +
            "  \n" +
            "  // Reading the output frequency\n" +
            "  frequency = pulseIn(sensorOut, LOW);\n" +
            "  \n" +
            "  //Remaping the value of the frequency to the RGB Model of 0 to 255\n" +
            "  frequency = map(frequency, 30,90,255,0);\n" +
            "  frequency = max(frequency, 0);\n" +
            "  frequency = min(frequency, 255);\n" +
            "  \n" +
            "  // Printing the value on the serial monitor\n" +
            "  // Serial.print(\"G= \");      //printing name\n" +
            "  Serial.print(frequency);  //printing RED color frequency\n" +
            "  Serial.print(\",\");\n" +
            "  //delay(100);\n" +
            "\n" +
            "  // Setting Blue filtered photodiodes to be read\n" +
            "  digitalWrite(S2,LOW);\n" +
            "  digitalWrite(S3,HIGH);\n" +
            "  \n" +
            "  // Reading the output frequency\n" +
            "  frequency = pulseIn(sensorOut, LOW);\n" +
            "  \n" +
            "  //Remaping the value of the frequency to the RGB Model of 0 to 255\n" +
            "  frequency = map(frequency, 0,40,255,0);\n" +
            "  frequency = max(frequency, 0);\n" +
            "  frequency = min(frequency, 255);\n" +
            "  \n" +
            "  // Printing the value on the serial monitor\n" +
            "  // Serial.print(\"B= \");      //printing name\n" +
            "  Serial.print(frequency);  //printing RED color frequency\n" +
            "  Serial.println(\",\");\n" +
            "  delay(100);\n" +
            "}";
    /**
     * Reads both light-sensor pins once per pass as digital values, and because each is 0 or 1,
     * exactly one of the four branches runs. Both 0 drives forward. Left 1 with right 0 spins
     * right (left forward, right backward), and right 1 with left 0 spins left, so the robot turns
     * away from the side reading 1. Both 1 releases the motors. Each pass prints the chosen
     * action, and with no delay the loop repeats as fast as those prints allow.
     */
    public static String sketch_light_sensor_1 = "#include <span><</span>AFMotor.h>   \n" +
            "\n" +
            "AF_DCMotor MotorL(1);  // Motor for drive Left on M1\n" +
            "AF_DCMotor MotorR(2);  // Motor for drive Right on M2\n" +
            "\n" +
            "const int ldrPinRight = A1; // signal right photocell sensor connected to Arduino's pin A1\n" +
            "const int ldrPinLeft = A2;  // signal left photocell sensor connected to Arduino's pin A2\n" +
            "int ldrStateRight = 0;\n" +
            "int ldrStateLeft = 0;\n" +
            "\n" +
            "void setup() {\n" +
            "  Serial.begin(115200);  // set up Serial library at 115200 bps\n" +
            "  Serial.println(\"*SMARS Follow Light Mod*\");\n" +
            "\n" +
            "  pinMode(ldrPinRight, INPUT);  // Sets the LDR pin right as an input\n" +
            "  pinMode(ldrPinLeft, INPUT);  // Sets the LDR pin left as an input\n" +
            "  \n" +
            "  // Set the speed to start, from 0 (off) to 255 (max speed)\n" +
            "  // sometimes the motors don't have the same speed, so use these values to" +
            "make your SMARS move straight\n" +
            "  MotorL.setSpeed(255);\n" +
            "  MotorR.setSpeed(255);\n" +
            "  // turn off motor\n" +
            "  MotorL.run(RELEASE);\n" +
            "  MotorR.run(RELEASE);\n" +
            "}\n" +
            "\n" +
            "// the loop routine runs over and over again forever:\n" +
            "void loop() {\n" +
            "  ldrStateRight = digitalRead(ldrPinRight);\n" +
            "  ldrStateLeft = digitalRead(ldrPinLeft);\n" +
            "\n" +
            "  if(ldrStateRight==0 && ldrStateLeft==0){\n" +
            "    MotorL.run(FORWARD);\n" +
            "    MotorR.run(FORWARD);\n" +
            "    Serial.println(\"FORWARD\");\n" +
            "  } \n" +
            "  if(ldrStateRight==0 && ldrStateLeft==1){\n" +
            "    MotorL.run(FORWARD);\n" +
            "    MotorR.run(BACKWARD);\n" +
            "    Serial.println(\"TURN RIGHT\");\n" +
            "  } \n" +
            "  if(ldrStateRight==1 && ldrStateLeft==0){\n" +
            "    MotorL.run(BACKWARD);\n" +
            "    MotorR.run(FORWARD);\n" +
            "    Serial.println(\"TURN LEFT\");\n" +
            "  } \n" +
            "  if(ldrStateRight==1 && ldrStateLeft==1){\n" +
            "    MotorL.run(RELEASE);\n" +
            "    MotorR.run(RELEASE);\n" +
            "    Serial.println(\"STOP\");\n" +
            "  }\n" +
            "}";
    /**
     * Each pass first reads A0 and maps it so that 1023 becomes 0 and 465 becomes 100, caps the
     * result at 100, prints it behind a $ sign, then waits 100 ms before handling serial input.
     * Example: a reading of 744 gives (744 - 1023) * 100 / (465 - 1023) = 50, printed as $50,
     * while 400 maps to 111 and is capped to 100. analogRead cannot exceed 1023, so the result
     * does not fall below 0. The 100 ms wait paces how often commands are read.
     */
    public static String sketch_soil_moisture_1 = "#include <span><</span>AFMotor.h>   \n" +
            "#include <span><</span>Servo.h>     \n" +
            "\n" +
            "AF_DCMotor MotorL(1);  // Motor for drive Left on M1\n" +
            "AF_DCMotor MotorR(2);  // Motor for drive Right on M2\n" +
            "\n" +
            "const int buzPin = 2;      // set pin 2 as buzzer pin (use active buzzer)\n" +
            "const int sensorPin = A0;  // set pin A0 as soil moisture sensor pin\n" +
            "Servo servo1;              // create a servo object servo1\n" +
            "int valServo; \n" +
            "int sensorValue; \n" +
            "\n" +
            "String readString, action, Lspeed, Rspeed, actionDelay, stopDelay;  // declaring multiple strings\n" +
            "\n" +
            "void setup(){\n" +
            "  Serial.begin(115200);  // set up Serial library at 115200 bps\n" +
            "  Serial.println(\"*SMARS Soil Moisture Mod*\");\n" +
            "\n" +
            "  pinMode(buzPin, OUTPUT);  // sets the buzzer pin as an Output\n" +
            "  servo1.attach(10);        // tell the servo1 object that its servo is plugged into pin 10\n" +
            "  servo1.write(0);          // move the servo to the 0 degree position\n" +
            "  \n" +
            "  // Set the speed to start, from 0 (off) to 255 (max speed)\n" +
            "  // sometimes the motors don't have the same speed, so use these values to" +
            "make your SMARS move straight\n" +
            "  MotorL.setSpeed(255);\n" +
            "  MotorR.setSpeed(255);\n" +
            "  // turn off motor\n" +
            "  MotorL.run(RELEASE);\n" +
            "  MotorR.run(RELEASE);\n" +
            "}\n" +
            "\n" +
            "void loop() {\n" +
            "  sensorValue = analogRead(sensorPin);     // reading value from the sensor soil moisture\n" +
            "  sensorValue = map(sensorValue, 1023, 465, 0, 100);  // remaping the value of the analog out to percentage\n" +
            "  sensorValue = min(sensorValue, 100);    // assigns sensorValue to the smaller of sensVal or 100\n" +
            "  Serial.println(\"$\" + String(sensorValue));            // prints value  to serial port out\n" +
            "  delay(100);\n" +
            "  \n" +
            "  while (Serial.available() > 0) {\n" +
            "     char c = Serial.read();    // gets one byte from serial buffer \n" +
            "     readString += c;\n" +
            "     \n" +
            "     if (c == '\\n') {\n" +
            "         Serial.println(\"---------------\");\n" +
            "         Serial.print(readString);    // prints string to serial port out\n" +
            "\n" +
            "         int n1;   \n" +
            "         int n2; \n" +
            "\n" +
            "         // separate the string that receive from serial buffer into several substring\n" +
            "         action = readString.substring(0, 1);\n" +
            "         Lspeed = readString.substring(1, 4);\n" +
            "         Rspeed = readString.substring(4, 7);\n" +
            "\n" +
            "         Serial.println(action); \n" +
            "         Serial.println(Lspeed);\n" +
            "         Serial.println(Rspeed);\n" +
            "\n" +
            "         char carray1[7];                                 // declaring character array\n" +
            "         Lspeed.toCharArray(carray1, sizeof(carray1));    // passing the value of the string to the character array\n" +
            "         n1 = atoi(carray1);                              // convert char/string to a integer value\n" +
            "         \n" +
            "         char carray2[7];\n" +
            "         Rspeed.toCharArray(carray2, sizeof(carray2));\n" +
            "         n2 = atoi(carray2);\n" +
            "\n" +
            "        \n" +
            "         Serial.println(n1);    // prints integer value n1 to serial port out\n" +
            "         Serial.println(n2);    // prints integer value n2 to serial port out  \n" +
            "         \n" +
            "         readString = \"\";\n" +
            "       \n" +
            "       // move forward\n" +
            "       if(action.equals(\"F\")){\n" +
            "            MotorL.setSpeed(n1);\n" +
            "            MotorR.setSpeed(n2);\n" +
            "            MotorL.run(FORWARD);\n" +
            "            MotorR.run(FORWARD);\n" +
            "\n" +
            "       // move backward\n" +
            "       } else if(action.equals(\"B\")){\n" +
            "            MotorL.setSpeed(n1);\n" +
            "            MotorR.setSpeed(n2);\n" +
            "            MotorL.run(BACKWARD);\n" +
            "            MotorR.run(BACKWARD);\n" +
            "\n" +
            "       // turn left\n" +
            "       } else if(action.equals(\"L\")){\n" +
            "            MotorL.setSpeed(n1);\n" +
            "            MotorR.setSpeed(n2);\n" +
            "            MotorL.run(BACKWARD);\n" +
            "            MotorR.run(FORWARD);\n" +
            "\n" +
            "       // turn right\n" +
            "       } else if(action.equals(\"R\")){\n" +
            "            MotorL.setSpeed(n1);\n" +
            "            MotorR.setSpeed(n2);\n" +
            "            MotorL.run(FORWARD);\n" +
            "            MotorR.run(BACKWARD);\n" +
            "\n" +
            "       // stop\n" +
            "       } else if(action.equals(\"S\")){\n" +
            "            MotorL.run(RELEASE);\n" +
            "            MotorR.run(RELEASE);\n" +
            "\n" +
            "       // turn on horn\n" +
            "       } else if(action.equals(\"H\")){\n" +
            "            digitalWrite(buzPin, HIGH);\n" +
            "            delay(120);        \n" +
            "            digitalWrite(buzPin, LOW);\n" +
            "            delay(100);        \n" +
            "            digitalWrite(buzPin, HIGH);\n" +
            "            delay(120);        \n" +
            "            digitalWrite(buzPin, LOW);\n" +
            "\n" +
            "       // set position of servo\n" +
            "       } else if(action.equals(\"V\")){\n" +
            "            servo1.write(n1);   // move the servo position depend on value n1\n" +
            "            delay(15);\n" +
            "       }\n" +
            "     }   \n" +
            "  }\n" +
            "}";
    /**
     * Uses the same command line and handling as sketch_drawer_1, but the servo starts at 180
     * degrees and V writes 180 - n1, so the sent value is mirrored. n1 = 0 gives 180, 45 gives
     * 135, 90 gives 90, and 180 gives 0. A value above 180 produces a negative angle. The
     * right-speed columns do not affect the servo.
     */
    public static String sketch_shovel_v2_1 = "#include <span><</span>AFMotor.h>   \n" +
            "#include <span><</span>Servo.h> \n" +
            "\n" +
            "AF_DCMotor MotorL(1);  // Motor for drive Left on M1\n" +
            "AF_DCMotor MotorR(2);  // Motor for drive Right on M2\n" +
            "\n" +
            "const int buzPin = 2;  // set pin 2 as buzzer pin (use active buzzer)\n" +
            "Servo servo1;          // create a servo object servo1\n" +
            "int valServo;\n" +
            "\n" +
            "String readString, action, Lspeed, Rspeed, actionDelay, stopDelay;  // declaring multiple strings\n" +
            "\n" +
            "void setup(){\n" +
            "  Serial.begin(115200);  // set up Serial library at 115200 bps\n" +
            "  Serial.println(\"*SMARS Shovel V2 Mod*\");\n" +
            "\n" +
            "  pinMode(buzPin, OUTPUT);  // sets the buzzer pin as an Output\n" +
            "  servo1.attach(10);        // tell the servo1 object that its servo is plugged into pin 10\n" +
            "  servo1.write(180);        // move the servo to the 180 degree position\n" +
            "  \n" +
            "  // Set the speed to start, from 0 (off) to 255 (max speed)\n" +
            "  // sometimes the motors don't have the same speed, so use these values to" +
            "make your SMARS move straight\n" +
            "  MotorL.setSpeed(255);\n" +
            "  MotorR.setSpeed(255);\n" +
            "  // turn off motor\n" +
            "  MotorL.run(RELEASE);\n" +
            "  MotorR.run(RELEASE);\n" +
            "}\n" +
            "\n" +
            "void loop() {\n" +
            "  while (Serial.available() > 0) {\n" +
            "     char c = Serial.read();    // gets one byte from serial buffer \n" +
            "     readString += c;\n" +
            "     \n" +
            "     if (c == '\\n') {\n" +
            "         Serial.println(\"---------------\");\n" +
            "         Serial.print(readString);    // prints string to serial port out\n" +
            "\n" +
            "         int n1;   \n" +
            "         int n2; \n" +
            "\n" +
            "         // separate the string that receive from serial buffer into several substring\n" +
            "         action = readString.substring(0, 1);\n" +
            "         Lspeed = readString.substring(1, 4);\n" +
            "         Rspeed = readString.substring(4, 7);\n" +
            "\n" +
            "         Serial.println(action); \n" +
            "         Serial.println(Lspeed);\n" +
            "         Serial.println(Rspeed);\n" +
            "\n" +
            "         char carray1[7];                                 // declaring character array\n" +
            "         Lspeed.toCharArray(carray1, sizeof(carray1));    // passing the value of the string to the character array\n" +
            "         n1 = atoi(carray1);                              // convert char/string to a integer value\n" +
            "         \n" +
            "         char carray2[7];\n" +
            "         Rspeed.toCharArray(carray2, sizeof(carray2));\n" +
            "         n2 = atoi(carray2);\n" +
            "\n" +
            "        \n" +
            "         Serial.println(n1);    // prints integer value n1 to serial port out\n" +
            "         Serial.println(n2);    // prints integer value n2 to serial port out  \n" +
            "         \n" +
            "         readString = \"\";\n" +
            "       \n" +
            "       // move forward\n" +
            "       if(action.equals(\"F\")){\n" +
            "            MotorL.setSpeed(n1);\n" +
            "            MotorR.setSpeed(n2);\n" +
            "            MotorL.run(FORWARD);\n" +
            "            MotorR.run(FORWARD);\n" +
            "\n" +
            "       // move backward\n" +
            "       } else if(action.equals(\"B\")){\n" +
            "            MotorL.setSpeed(n1);\n" +
            "            MotorR.setSpeed(n2);\n" +
            "            MotorL.run(BACKWARD);\n" +
            "            MotorR.run(BACKWARD);\n" +
            "\n" +
            "       // turn left\n" +
            "       } else if(action.equals(\"L\")){\n" +
            "            MotorL.setSpeed(n1);\n" +
            "            MotorR.setSpeed(n2);\n" +
            "            MotorL.run(BACKWARD);\n" +
            "            MotorR.run(FORWARD);\n" +
            "\n" +
            "       // turn right\n" +
            "       } else if(action.equals(\"R\")){\n" +
            "            MotorL.setSpeed(n1);\n" +
            "            MotorR.setSpeed(n2);\n" +
            "            MotorL.run(FORWARD);\n" +
            "            MotorR.run(BACKWARD);\n" +
            "\n" +
            "       // stop\n" +
            "       } else if(action.equals(\"S\")){\n" +
            "            MotorL.run(RELEASE);\n" +
            "            MotorR.run(RELEASE);\n" +
            "\n" +
            "       // turn on horn\n" +
            "       } else if(action.equals(\"H\")){\n" +
            "            digitalWrite(buzPin, HIGH);\n" +
            "            delay(120);        \n" +
            "            digitalWrite(buzPin, LOW);\n" +
            "            delay(100);        \n" +
            "            digitalWrite(buzPin, HIGH);\n" +
            "            delay(120);        \n" +
            "            digitalWrite(buzPin, LOW);\n" +
            "\n" +
            "       // set position of servo\n" +
            "       } else if(action.equals(\"V\")){\n" +
            "            servo1.write(180-n1);   // move the servo position depend on value n1, add 180 cause the servo position opposite of shovel v21 mod\n" +
            "            delay(15);\n" +
            "       }\n" +
            "     }   \n" +
            "  }\n" +
            "\n" +
            "  \n" +
            "}";
    /**
     * Counts claps as passes where the mic pin reads 0. Each one stores the time in
     * previousMillis, adds to clapCount and waits 100 ms, so a sound that holds the pin low counts
     * again about every 100 ms. Once 200 ms pass with no new low reading, the count picks an
     * action and is reset to 0. Example: three claps about 150 ms apart give clapCount 3, and 200
     * ms after the third the robot pivots left. A pin held low for about half a second counts near
     * 5 and stops the robot.
     */
    public static String sketch_sound_1 = "#include <span><</span>AFMotor.h>   \n" +
            "\n" +
            "AF_DCMotor MotorL(1);  // Motor for drive Left on M1\n" +
            "AF_DCMotor MotorR(2);  // Motor for drive Right on M2\n" +
            "\n" +
            "const int micPin = A1;  // set pin A2 as mic pin\n" +
            "int micState = 0;\n" +
            "\n" +
            "int clapCount = 0;\n" +
            "\n" +
            "boolean onMove = false;\n" +
            "\n" +
            "const long interval = 200;\n" +
            "unsigned long previousMillis = 0;\n" +
            "\n" +
            "\n" +
            "void setup() {\n" +
            "  Serial.begin(115200);  // set up Serial library at 115200 bps\n" +
            "  Serial.println(\"*SMARS Sound control*\");\n" +
            "\n" +
            "  pinMode(micPin, INPUT);  // Sets the buzzer pin as an Output\n" +
            "  \n" +
            "  // Set the speed to start, from 0 (off) to 255 (max speed)\n" +
            "  // sometimes the motors don't have the same speed, so use these values to" +
            "make your SMARS move straight\n" +
            "  MotorL.setSpeed(255);\n" +
            "  MotorR.setSpeed(255);\n" +
            "  // turn off motor\n" +
            "  MotorL.run(RELEASE);\n" +
            "  MotorR.run(RELEASE);\n" +
            "}\n" +
            "\n" +
            "void loop() {\n" +
            "  micState = digitalRead(micPin);   // read the input mic pin:\n" +
            "  \n" +
            "  unsigned long currentMillis = millis();   //record the time that this round started\n" +
            "  \n" +
            "  if(micState==0){\n" +
            "    previousMillis = millis();\n" +
            "    clapCount++;       // increse the number of claps\n" +
            "    delay(100);        // delay in between reads for stability\n" +
            "  }\n" +
            "\n" +
            "  if (currentMillis - previousMillis >= interval) {     \n" +
            "    \n" +
            "    // when detect clap 1 time, if motor status motor stop, it move forward \n" +
            "    // but if motor status motor on move, it stops \n" +
            "    if(clapCount==1){\n" +
            "      if(onMove){\n" +
            "        MotorL.run(RELEASE);\n" +
            "        MotorR.run(RELEASE);\n" +
            "        onMove = false;\n" +
            "        Serial.println(\"STOP\");\n" +
            "      } else {\n" +
            "        MotorL.run(FORWARD);\n" +
            "        MotorR.run(FORWARD);\n" +
            "        onMove = true;\n" +
            "        Serial.println(\"FORWARD\");\n" +
            "      }\n" +
            "\n" +
            "    // when detect clap 2 time, turn right\n" +
            "    } else if(clapCount==2){\n" +
            "      MotorL.run(FORWARD);\n" +
            "      MotorR.run(RELEASE);\n" +
            "      Serial.println(\"TURN RIGHT\");\n" +
            "      onMove = true;\n" +
            "\n" +
            "    // when detect clap 3 time, turn left\n" +
            "    } else if(clapCount==3){\n" +
            "      MotorL.run(RELEASE);\n" +
            "      MotorR.run(FORWARD);\n" +
            "      Serial.println(\"TURN LEFT\");\n" +
            "      onMove = true;\n" +
            "\n" +
            "    // when detect clap 4 time, move backward\n" +
            "    } else if(clapCount==4){\n" +
            "      MotorL.run(BACKWARD);\n" +
            "      MotorR.run(BACKWARD);\n" +
            "      Serial.println(\"BACKWARD\");\n" +
            "      onMove = true;\n" +
            "\n" +
            "    // when detect clap equals more than 5 time, stop\n" +
            "    } else if(clapCount>=5){\n" +
            "      MotorL.run(RELEASE);\n" +
            "      MotorR.run(RELEASE);\n" +
            "      Serial.println(\"STOP\");\n" +
            "      onMove = false;\n" +
            "    }\n" +
            "    \n" +
            "    clapCount=0;    // reset clapcount value\n" +
            "  }\n" +
            "}";
    /**
     * Alternates between two states held in onMove. While searching (false) it spins right and
     * pings twice, once for the printed distance and once for the test against rangeObject = 25
     * cm. On a hit it stops, waits 200 ms and pings again, and only a second reading of 25 cm or
     * less sets onMove and drives straight ahead. While pushing (true) it polls the IR sensor on
     * A2; a HIGH reading clears onMove and backs up for 2000 ms before searching resumes. A missed
     * echo reads 0 and passes the range test.
     */
    public static String sketch_cleaning_1 = "#include <span><</span>AFMotor.h>\n" +
            "\n" +
            "AF_DCMotor MotorL(1);  // Motor for drive Left on M1\n" +
            "AF_DCMotor MotorR(2);  // Motor for drive Right on M2\n" +
            "\n" +
            "//ultrasonic setup:\n" +
            " const int trigPin = A0;     // trig pin connected to Arduino's pin A0\n" +
            " const int echoPin = A1;     // echo pin connected to Arduino's pin A1\n" +
            " const int irSensorPin = A2; // signal IR sensor connected to Arduino's pin A2\n" +
            "\n" +
            "// defines variables\n" +
            "long duration;\n" +
            "int distanceCm = 0;\n" +
            "int rangeObject = 25;         // range of maximum object distance to be find (in centimeter)\n" +
            "boolean stateSensor = false;\n" +
            "boolean onMove = false;\n" +
            "\n" +
            "\n" +
            "void setup() {\n" +
            "  Serial.begin(115200);      // set up Serial library at 115200 bps\n" +
            "  Serial.println(\"SMARS Cleaning Mod\");\n" +
            "  pinMode(trigPin, OUTPUT);  // Sets the trigPin as an Output\n" +
            "  pinMode(echoPin, INPUT);   // Sets the echoPin as an Input\n" +
            "  pinMode(irSensorPin, INPUT);   // Sets the irSensorPin as an Input\n" +
            "\n" +
            "  // Set the speed to start, from 0 (off) to 255 (max speed)\n" +
            "  // sometimes the motors don't have the same speed, so use these values to" +
            "make your SMARS move straight\n" +
            "  MotorL.setSpeed(255);\n" +
            "  MotorR.setSpeed(255);\n" +
            "  // turn off motor\n" +
            "  MotorL.run(RELEASE);\n" +
            "  MotorR.run(RELEASE);\n" +
            "}\n" +
            "\n" +
            "// main program loop\n" +
            "void loop() {\n" +
            "  if(onMove == false){            // check for on move status\n" +
            "    MotorL.run(FORWARD);          // continue turn right when to find an object\n" +
            "    MotorR.run(BACKWARD);\n" +
            "\n" +
            "    Serial.print(getDistance());  // print the distance that was measured\n" +
            "    Serial.println(\" cm\");        // print the unit distance that was measured\n" +
            "    if (getDistance() <= rangeObject){    // get the object's  distance is less than the allowable distance\n" +
            "      MotorL.run(RELEASE);        // turn off motor and wait a moment for delay measure\n" +
            "      MotorR.run(RELEASE);\n" +
            "      delay(200);\n" +
            "      if (getDistance() <= rangeObject){  // makesure /the object's  distance is less than the allowable distance\n" +
            "        onMove = true;            // change on move status true\n" +
            "        MotorL.run(FORWARD);      // move forward to push objects\n" +
            "        MotorR.run(FORWARD);\n" +
            "      }\n" +
            "    }\n" +
            "  } else {\n" +
            "    stateSensor = digitalRead(irSensorPin);  // variable to store the dstate by the IR sensor\n" +
            "    Serial.println(stateSensor);             // print the detected condition by IR sensor\n" +
            "    if(stateSensor == true){                 // check if IR sensor detected black line of perimeter\n" +
            "      onMove = false;                        // change on move status false\n" +
            "      MotorL.run(BACKWARD);                  // move backward to push objects\n" +
            "      MotorR.run(BACKWARD);\n" +
            "      delay(2000);                           // delay when move to backward according to the perimate diameter\n" +
            "                                             // 2000 mS for about 1m diameter of perimeter\n" +
            "    }\n" +
            "  }\n" +
            "}\n" +
            "\n" +
            "\n" +
            "//RETURNS THE DISTANCE MEASURED BY THE HC-SR04 DISTANCE SENSOR\n" +
            "int getDistance() {\n" +
            "  int echoTime;                   //variable to store the time it takes for a ping to bounce off an object\n" +
            "  int calcualtedDistance;         //variable to store the distance calculated from the echo time\n" +
            "  \n" +
            "  //send out an ultrasonic pulse that's 10ms long\n" +
            "  digitalWrite(trigPin, HIGH);\n" +
            "  delayMicroseconds(10); \n" +
            "  digitalWrite(trigPin, LOW);\n" +
            "\n" +
            "  echoTime = pulseIn(echoPin, HIGH);      //use the pulsein command to see how long it takes for the\n" +
            "                                          //pulse to bounce back to the sensor\n" +
            "\n" +
            "  calcualtedDistance = echoTime / 58.26;  //calculate the distance of the object that reflected the pulse (half the bounce time multiplied by the speed of sound)\n" +
            "  return calcualtedDistance;              //send back the distance that was calculated\n" +
            "}";
    /**
     * Uses the seven-column command line and the F, B, L, R, S and V handling of sketch_drawer_1,
     * with the servo on pin 10 starting at 0 degrees, but the horn moves from H to Z; here H
     * matches no branch and does nothing. X flips lasState and writes it to A2, which setup() made
     * a digital output, so the first X turns the pin HIGH and the next turns it LOW. Y is matched
     * and does nothing. S does not change the laser state.
     */
    public static String sketch_laser_1 = "#include <span><</span>AFMotor.h> \n" +
            "#include <span><</span>Servo.h> \n" +
            "\n" +
            "AF_DCMotor MotorL(1);  // Motor for drive Left on M1\n" +
            "AF_DCMotor MotorR(2);  // Motor for drive Right on M2\n" +
            "\n" +
            "const int buzPin = 2;  // set pin 2 as buzzer pin (use active buzzer)\n" +
            "const int lasPin = A2;  // set pin A2 as laser pin\n" +
            "Servo servo1;          // create a servo object servo1\n" +
            "\n" +
            "int valServo;\n" +
            "boolean lasState = false;\n" +
            "\n" +
            "String readString, action, Lspeed, Rspeed, actionDelay, stopDelay;  // declaring multiple strings\n" +
            "\n" +
            "void setup(){\n" +
            "  Serial.begin(115200);  // set up Serial library at 115200 bps\n" +
            "  Serial.println(\"*SMARS Laser Mod*\");\n" +
            "\n" +
            "  pinMode(buzPin, OUTPUT);  // sets the buzzer pin as an Output\n" +
            "  pinMode(lasPin, OUTPUT);  // sets the laser pin as an Output\n" +
            "  servo1.attach(10);        // tell the servo1 object that its servo is plugged into pin 10\n" +
            "  servo1.write(0);          // move the servo to the 0 degree position\n" +
            "  \n" +
            "  // Set the speed to start, from 0 (off) to 255 (max speed)\n" +
            "  // sometimes the motors don't have the same speed, so use these values to" +
            "make your SMARS move straight\n" +
            "  MotorL.setSpeed(255);\n" +
            "  MotorR.setSpeed(255);\n" +
            "  // turn off motor\n" +
            "  MotorL.run(RELEASE);\n" +
            "  MotorR.run(RELEASE);\n" +
            "}\n" +
            "\n" +
            "void loop() {\n" +
            "  while (Serial.available() > 0) {\n" +
            "     char c = Serial.read();    // gets one byte from serial buffer \n" +
            "     readString += c;\n" +
            "     \n" +
            "     if (c == '\\n') {\n" +
            "         Serial.println(\"---------------\");\n" +
            "         Serial.print(readString);    // prints string to serial port out\n" +
            "\n" +
            "         int n1;   \n" +
            "         int n2; \n" +
            "\n" +
            "         // separate the string that receive from serial buffer into several substring\n" +
            "         action = readString.substring(0, 1);\n" +
            "         Lspeed = readString.substring(1, 4);\n" +
            "         Rspeed = readString.substring(4, 7);\n" +
            "\n" +
            "         Serial.println(action); \n" +
            "         Serial.println(Lspeed);\n" +
            "         Serial.println(Rspeed);\n" +
            "\n" +
            "         char carray1[7];                                 // declaring character array\n" +
            "         Lspeed.toCharArray(carray1, sizeof(carray1));    // passing the value of the string to the character array\n" +
            "         n1 = atoi(carray1);                              // convert char/string to a integer value\n" +
            "         \n" +
            "         char carray2[7];\n" +
            "         Rspeed.toCharArray(carray2, sizeof(carray2));\n" +
            "         n2 = atoi(carray2);\n" +
            "\n" +
            "        \n" +
            "         Serial.println(n1);    // prints integer value n1 to serial port out\n" +
            "         Serial.println(n2);    // prints integer value n2 to serial port out  \n" +
            "         \n" +
            "         readString = \"\";\n" +
            "       \n" +
            "       // move forward\n" +
            "       if(action.equals(\"F\")){\n" +
            "            MotorL.setSpeed(n1);\n" +
            "            MotorR.setSpeed(n2);\n" +
            "            MotorL.run(FORWARD);\n" +
            "            MotorR.run(FORWARD);\n" +
            "\n" +
            "       // move backward\n" +
            "       } else if(action.equals(\"B\")){\n" +
            "            MotorL.setSpeed(n1);\n" +
            "            MotorR.setSpeed(n2);\n" +
            "            MotorL.run(BACKWARD);\n" +
            "            MotorR.run(BACKWARD);\n" +
            "\n" +
            "       // turn left\n" +
            "       } else if(action.equals(\"L\")){\n" +
            "            MotorL.setSpeed(n1);\n" +
            "            MotorR.setSpeed(n2);\n" +
            "            MotorL.run(BACKWARD);\n" +
            "            MotorR.run(FORWARD);\n" +
            "\n" +
            "       // turn right\n" +
            "       } else if(action.equals(\"R\")){\n" +
            "            MotorL.setSpeed(n1);\n" +
            "            MotorR.setSpeed(n2);\n" +
            "            MotorL.run(FORWARD);\n" +
            "            MotorR.run(BACKWARD);\n" +
            "\n" +
            "       // stop\n" +
            "       } else if(action.equals(\"S\")){\n" +
            "            MotorL.run(RELEASE);\n" +
            "            MotorR.run(RELEASE);\n" +
            "\n" +
            "       // button num 1 for turn on/off laser\n" +
            "       } else if(action.equals(\"X\")){\n" +
            "          lasState = !lasState;\n" +
            "          digitalWrite(lasPin, lasState);\n" +
            "\n" +
            "       // button num 2 not assign\n" +
            "       } else if(action.equals(\"Y\")){\n" +
            "          // no code\n" +
            "                      \n" +
            "       // button num 3 for turn on horn\n" +
            "       } else if(action.equals(\"Z\")){\n" +
            "            digitalWrite(buzPin, HIGH);\n" +
            "            delay(120);        \n" +
            "            digitalWrite(buzPin, LOW);\n" +
            "            delay(100);        \n" +
            "            digitalWrite(buzPin, HIGH);\n" +
            "            delay(120);        \n" +
            "            digitalWrite(buzPin, LOW);\n" +
            "\n" +
            "       // set position of servo\n" +
            "       } else if(action.equals(\"V\")){\n" +
            "            servo1.write(n1);   // move the servo position depend on value n1\n" +
            "            delay(15);\n" +
            "       }\n" +
            "     }   \n" +
            "  }\n" +
            "}";
    /**
     * Uses the same commands as sketch_gripper_1: V moves servo1 on pin 10 and G moves servo2 on
     * pin 9, both from columns 1-3 with a 15 ms pause. The start positions are swapped: servo1
     * begins at 180 degrees and servo2 at 0. So "V180000" and "G000000" leave both servos where
     * setup() put them, and a pose copied from the gripper sketch lands relative to different
     * starting angles.
     */
    public static String sketch_claw_1 = "#include <span><</span>AFMotor.h>\n" +
            "#include <span><</span>Servo.h>\n" +
            "\n" +
            "AF_DCMotor MotorL(1);  // Motor for drive Left on M1\n" +
            "AF_DCMotor MotorR(2);  // Motor for drive Right on M2\n" +
            "\n" +
            "const int buzPin = 2;  // set pin 2 as buzzer pin (use active buzzer)\n" +
            "Servo servo1;          // create a servo object servo1 tilt angle\n" +
            "Servo servo2;          // create a servo object servo2 for open/close arm\n" +
            "int valServo;\n" +
            "\n" +
            "String readString, action, Lspeed, Rspeed, actionDelay, stopDelay;  // declaring multiple strings\n" +
            "\n" +
            "void setup(){\n" +
            "  Serial.begin(115200);  // set up Serial library at 115200 bps\n" +
            "  Serial.println(\"*SMARS Claw Mod*\");\n" +
            "\n" +
            "  pinMode(buzPin, OUTPUT);  // sets the buzzer pin as an Output\n" +
            "  servo1.attach(10);        // tell the servo1 object that its servo is plugged into pin 10\n" +
            "  servo1.write(180);        // move the servo to the 180 degree position\n" +
            "  servo2.attach(9);         // tell the servo2 object that its servo is plugged into pin 9\n" +
            "  servo2.write(0);          // move the servo to the 0 degree position / close position\n" +
            "  \n" +
            "  // Set the speed to start, from 0 (off) to 255 (max speed)\n" +
            "  // sometimes the motors don't have the same speed, so use these values to" +
            "make your SMARS move straight\n" +
            "  MotorL.setSpeed(255);\n" +
            "  MotorR.setSpeed(255);\n" +
            "  // turn off motor\n" +
            "  MotorL.run(RELEASE);\n" +
            "  MotorR.run(RELEASE);\n" +
            "}\n" +
            "\n" +
            "void loop() {\n" +
            "  while (Serial.available() > 0) {\n" +
            "     char c = Serial.read();    // gets one byte from serial buffer \n" +
            "     readString += c;\n" +
            "     \n" +
            "     if (c == '\\n') {\n" +
            "         Serial.println(\"---------------\");\n" +
            "         Serial.print(readString);    // prints string to serial port out\n" +
            "\n" +
            "         int n1;   \n" +
            "         int n2; \n" +
            "\n" +
            "         // separate the string that receive from serial buffer into several substring\n" +
            "         action = readString.substring(0, 1);\n" +
            "         Lspeed = readString.substring(1, 4);\n" +
            "         Rspeed = readString.substring(4, 7);\n" +
            "\n" +
            "         Serial.println(action); \n" +
            "         Serial.println(Lspeed);\n" +
            "         Serial.println(Rspeed);\n" +
            "\n" +
            "         char carray1[7];                                 // declaring character array\n" +
            "         Lspeed.toCharArray(carray1, sizeof(carray1));    // passing the value of the string to the character array\n" +
            "         n1 = atoi(carray1);                              // convert char/string to a integer value\n" +
            "         \n" +
            "         char carray2[7];\n" +
            "         Rspeed.toCharArray(carray2, sizeof(carray2));\n" +
            "         n2 = atoi(carray2);\n" +
            "\n" +
            "        \n" +
            "         Serial.println(n1);    // prints integer value n1 to serial port out\n" +
            "         Serial.println(n2);    // prints integer value n2 to serial port out  \n" +
            "         \n" +
            "         readString = \"\";\n" +
            "       \n" +
            "       // move forward\n" +
            "       if(action.equals(\"F\")){\n" +
            "            MotorL.setSpeed(n1);\n" +
            "            MotorR.setSpeed(n2);\n" +
            "            MotorL.run(FORWARD);\n" +
            "            MotorR.run(FORWARD);\n" +
            "\n" +
            "       // move backward\n" +
            "       } else if(action.equals(\"B\")){\n" +
            "            MotorL.setSpeed(n1);\n" +
            "            MotorR.setSpeed(n2);\n" +
            "            MotorL.run(BACKWARD);\n" +
            "            MotorR.run(BACKWARD);\n" +
            "\n" +
            "       // turn left\n" +
            "       } else if(action.equals(\"L\")){\n" +
            "            MotorL.setSpeed(n1);\n" +
            "            MotorR.setSpeed(n2);\n" +
            "            MotorL.run(BACKWARD);\n" +
            "            MotorR.run(FORWARD);\n" +
            "\n" +
            "       // turn right\n" +
            "       } else if(action.equals(\"R\")){\n" +
            "            MotorL.setSpeed(n1);\n" +
            "            MotorR.setSpeed(n2);\n" +
            "            MotorL.run(FORWARD);\n" +
            "            MotorR.run(BACKWARD);\n" +
            "\n" +
            "       // stop\n" +
            "       } else if(action.equals(\"S\")){\n" +
            "            MotorL.run(RELEASE);\n" +
            "            MotorR.run(RELEASE);\n" +
            "\n" +
            "       // turn on horn\n" +
            "       } else if(action.equals(\"H\")){\n" +
            "            digitalWrite(buzPin, HIGH);\n" +
            "            delay(120);        \n" +
            "            digitalWrite(buzPin, LOW);\n" +
            "            delay(100);        \n" +
            "            digitalWrite(buzPin, HIGH);\n" +
            "            delay(120);        \n" +
            "            digitalWrite(buzPin, LOW);\n" +
            "\n" +
            "       // set position of servo for tilt angle\n" +
            "       } else if(action.equals(\"V\")){\n" +
            "            servo1.write(n1);   \n" +
            "            delay(15);\n" +
            "\n" +
            "       // set position claw arm\n" +
            "       } else if(action.equals(\"G\")){\n" +
            "            servo2.write(n1);   \n" +
            "            delay(15);\n" +
            "       }\n" +
            "     }   \n" +
            "  }\n" +
            "}";
    /**
     * Runs without serial commands. maxflame() reads analogRead(0) to analogRead(4), which select
     * pins A0 to A4 as in the sketch's wiring table. It keeps the highest value with a strict
     * greater-than, so ties go to the lowest index, and returns the index for 'p' or the value for
     * 'v'. Example: readings 300, 1000, 1000, 700, 200 give 1 for 'p' and 1000 for 'v'.
     * flameangle() steers toward index 2: below 2 it spins left track forward and right backward,
     * above 2 the opposite. It re-reads after each step until the peak is at 2, then releases.
     */
    public static String sketch_firefighter_1 = "#include <span><</span>AFMotor.h>\n" +
            "\n" +
            "AF_DCMotor MotorL(1);    // Motor for drive Left on M1\n" +
            "AF_DCMotor MotorR(2);    // Motor for drive Right on M2\n" +
            "AF_DCMotor fanMotor(3);  // Motor for Fan on M3\n" +
            "\n" +
            "int val;\n" +
            "\n" +
            "void setup() {\n" +
            "  Serial.begin(115200);           // set up Serial library at 115200 bps\n" +
            "  Serial.println(\"*SMARS Firefighter Mod*\");\n" +
            "  \n" +
            "  // Set the speed to start, from 0 (off) to 255 (max speed)\n" +
            "  MotorL.setSpeed(255);\n" +
            "  MotorL.run(FORWARD);\n" +
            "  MotorL.run(RELEASE);\n" +
            "  \n" +
            "  MotorR.setSpeed(255);\n" +
            "  MotorR.run(FORWARD);\n" +
            "  MotorR.run(RELEASE);\n" +
            "  \n" +
            "  fanMotor.setSpeed(255);\n" +
            "  fanMotor.run(FORWARD);\n" +
            "  fanMotor.run(RELEASE);\n" +
            "}\n" +
            "\n" +
            "void loop() {\n" +
            "  flameangle();     // aligns the flame on the central sensor\n" +
            "  setdistance();    // move the robot in the right position\n" +
            "  int num= maxflame('v'); \n" +
            "   \n" +
            "  if (num> 996) {           // verify the flame intensitiy\n" +
            "    fanMotor.run(FORWARD);  // actives the fan motor for 2 seconds\n" +
            "    delay(2000);\n" +
            "    fanMotor.run(RELEASE);  // deative the fan motor\n" +
            "  };\n" +
            "}\n" +
            "\n" +
            "\n" +
            "//---------------------------------------------------------------------------\n" +
            "// The function maxflame() gets the values from the 5 channels and returns \n" +
            "// the position where it finds the max value (if you give 'p' as argument l)\n" +
            "// or the max value (if you give 'v' as argument l) \n" +
            "// connections:\n" +
            "//----------------------\n" +
            "// sensor       arduino-\n" +
            "// - A1    -.     A0  -\n" +
            "// - A2    -.     A1  -\n" +
            "// - A3    -.     A2  -\n" +
            "// - A4    -.     A3  -\n" +
            "// - A5    -.     A4  -\n" +
            "//----------------------\n" +
            "//\n" +
            "\n" +
            "int maxflame(char l) {\n" +
            "  int data[5];  // creating an array where store the sensor values\n" +
            "  int i;\n" +
            "  \n" +
            "  for (i=0; i<5; i++) {   // read the sensor values and store them into the array\n" +
            "    data[i]= analogRead(i);\n" +
            "  };\n" +
            "  \n" +
            "  int mv=0; // max value\n" +
            "  int mn;   // max value position\n" +
            "  \n" +
            "  for (i=0; i<5; i++) {   // check all the array's elements and sets mv to the maximum value measured and mn to the array's position i\n" +
            "      if (data[i]> mv) {\n" +
            "        mv=data[i];\n" +
            "        mn=i;\n" +
            "      }\n" +
            "   };\n" +
            "   \n" +
            "  if(l=='p') {    // returns the position of the maximum value \n" +
            "    return mn;\n" +
            "  };\n" +
            "\n" +
            "  if(l=='v') {    // returns the maximum value\n" +
            "    return mv;\n" +
            "  }\n" +
            "}\n" +
            "\n" +
            "//---------------------------------------------------------------------------------------\n" +
            "// The function flameangle() move aligns the robot with the flame \n" +
            "  \n" +
            "void flameangle(){\n" +
            "  val= maxflame('p'); //store the position of the maxflame into the variable val\n" +
            "\n" +
            "  if(val<2) {  // if the position is on the right it makes the robot turn counterclockwise until the max val is measured on the central \"eye\" \n" +
            "    while (val!=2) {\n" +
            "       MotorL.setSpeed(80); \n" +
            "       MotorR.setSpeed(80); \n" +
            "       MotorL.run(FORWARD);\n" +
            "       MotorR.run(BACKWARD);\n" +
            "       val= maxflame('p');\n" +
            "    };\n" +
            "  };\n" +
            "  \n" +
            "  Serial.println(val);\n" +
            "  if(val>2) {  // if the position is on the link it makes the robot turn clockwise until the max val is measured on the central \"eye\" \n" +
            "    while(val!=2) {\n" +
            "       MotorL.setSpeed(80); \n" +
            "       MotorR.setSpeed(80); \n" +
            "       MotorR.run(FORWARD);\n" +
            "       MotorL.run(BACKWARD);\n" +
            "       val= maxflame('p');\n" +
            "    };\n" +
            "  };\n" +
            "\n" +
            "  if (val==2) {   // When the robot is in front of the flame, it deactivates the motors\n" +
            "    MotorL.run(RELEASE);\n" +
            "    MotorR.run(RELEASE);\n" +
            "  }\n" +
            "}\n" +
            "\n" +
            "\n" +
            "//---------------------------------------------------------------------------------------\n" +
            "// The function setdistance() makes the robot move forward or backward until it is at a choosed distance \n" +
            "void setdistance() {\n" +
            "  int md=998;  //minimun distance\n" +
            "  int maxd=980; //maximum distance\n" +
            "  int tub=996;  //tollerance  \n" +
            "    \n" +
            "  val= maxflame('v'); //if the robot it's too near the flame, it  go backward\n" +
            "  \n" +
            "  if(val> md) {\n" +
            "    MotorL.run(BACKWARD);\n" +
            "    MotorR.run(BACKWARD);\n" +
            "   }\n" +
            "\n" +
            "  if(val>maxd && val<span><</span>tub) {  //if the robot it's too far from thr flame, it go forward\n" +
            "    MotorL.run(FORWARD);\n" +
            "    MotorR.run(FORWARD);\n" +
            "  }\n" +
            "\n" +
            "  if(val>tub&& val<span><</span>md) {  // if it's at the right distance, it stops.\n" +
            "    MotorL.run(RELEASE);\n" +
            "    MotorR.run(RELEASE);\n" +
            "  } \n" +
            "}";
    /**
     * Follows the seven-column command line of sketch_remote_control_1 and adds two commands. H
     * gives two 120 ms beeps on pin 2 with a 100 ms gap. V writes columns 1-3 straight to the
     * servo on pin 10 as an angle and waits 15 ms. The servo starts at 0 degrees, so "V000000"
     * returns it to its start. sketch_shovel_v2_1 takes the same command but writes 180 minus the
     * value: both reach 90 degrees for "V090000" and otherwise move in opposite directions.
     */
    public static String sketch_drawer_1 = "#include <span><</span>AFMotor.h>   \n" +
            "#include <span><</span>Servo.h> \n" +
            "\n" +
            "AF_DCMotor MotorL(1);  // Motor for drive Left on M1\n" +
            "AF_DCMotor MotorR(2);  // Motor for drive Right on M2\n" +
            "\n" +
            "const int buzPin = 2;  // set pin 2 as buzzer pin (use active buzzer)\n" +
            "Servo servo1;          // create a servo object servo1\n" +
            "int valServo;\n" +
            "\n" +
            "String readString, action, Lspeed, Rspeed, actionDelay, stopDelay;  // declaring multiple strings\n" +
            "\n" +
            "void setup(){\n" +
            "  Serial.begin(115200);  // set up Serial library at 115200 bps\n" +
            "  Serial.println(\"*SMARS Drawer/Shovel Mod*\");\n" +
            "\n" +
            "  pinMode(buzPin, OUTPUT);  // sets the buzzer pin as an Output\n" +
            "  servo1.attach(10);        // tell the servo1 object that its servo is plugged into pin 10\n" +
            "  servo1.write(0);          // move the servo to the 0 degree position\n" +
            "  \n" +
            "  // Set the speed to start, from 0 (off) to 255 (max speed)\n" +
            "  // sometimes the motors don't have the same speed, so use these values to" +
            "make your SMARS move straight\n" +
            "  MotorL.setSpeed(255);\n" +
            "  MotorR.setSpeed(255);\n" +
            "  // turn off motor\n" +
            "  MotorL.run(RELEASE);\n" +
            "  MotorR.run(RELEASE);\n" +
            "}\n" +
            "\n" +
            "void loop() {\n" +
            "  while (Serial.available() > 0) {\n" +
            "     char c = Serial.read();    // gets one byte from serial buffer \n" +
            "     readString += c;\n" +
            "     \n" +
            "     if (c == '\\n') {\n" +
            "         Serial.println(\"---------------\");\n" +
            "         Serial.print(readString);    // prints string to serial port out\n" +
            "\n" +
            "         int n1;   \n" +
            "         int n2; \n" +
            "\n" +
            "         // separate the string that receive from serial buffer into several substring\n" +
            "         action = readString.substring(0, 1);\n" +
            "         Lspeed = readString.substring(1, 4);\n" +
            "         Rspeed = readString.substring(4, 7);\n" +
            "\n" +
            "         Serial.println(action); \n" +
            "         Serial.println(Lspeed);\n" +
            "         Serial.println(Rspeed);\n" +
            "\n" +
            "         char carray1[7];                                 // declaring character array\n" +
            "         Lspeed.toCharArray(carray1, sizeof(carray1));    // passing the value of the string to the character array\n" +
            "         n1 = atoi(carray1);                              // convert char/string to a integer value\n" +
            "         \n" +
            "         char carray2[7];\n" +
            "         Rspeed.toCharArray(carray2, sizeof(carray2));\n" +
            "         n2 = atoi(carray2);\n" +
            "\n" +
            "        \n" +
            "         Serial.println(n1);    // prints integer value n1 to serial port out\n" +
            "         Serial.println(n2);    // prints integer value n2 to serial port out  \n" +
            "         \n" +
            "         readString = \"\";\n" +
            "       \n" +
            "       // move forward\n" +
            "       if(action.equals(\"F\")){\n" +
            "            MotorL.setSpeed(n1);\n" +
            "            MotorR.setSpeed(n2);\n" +
            "            MotorL.run(FORWARD);\n" +
            "            MotorR.run(FORWARD);\n" +
            "\n" +
            "       // move backward\n" +
            "       } else if(action.equals(\"B\")){\n" +
            "            MotorL.setSpeed(n1);\n" +
            "            MotorR.setSpeed(n2);\n" +
            "            MotorL.run(BACKWARD);\n" +
            "            MotorR.run(BACKWARD);\n" +
            "\n" +
            "       // turn left\n" +
            "       } else if(action.equals(\"L\")){\n" +
            "            MotorL.setSpeed(n1);\n" +
            "            MotorR.setSpeed(n2);\n" +
            "            MotorL.run(BACKWARD);\n" +
            "            MotorR.run(FORWARD);\n" +
            "\n" +
            "       // turn right\n" +
            "       } else if(action.equals(\"R\")){\n" +
            "            MotorL.setSpeed(n1);\n" +
            "            MotorR.setSpeed(n2);\n" +
            "            MotorL.run(FORWARD);\n" +
            "            MotorR.run(BACKWARD);\n" +
            "\n" +
            "       // stop\n" +
            "       } else if(action.equals(\"S\")){\n" +
            "            MotorL.run(RELEASE);\n" +
            "            MotorR.run(RELEASE);\n" +
            "\n" +
            "       // turn on horn\n" +
            "       } else if(action.equals(\"H\")){\n" +
            "            digitalWrite(buzPin, HIGH);\n" +
            "            delay(120);        \n" +
            "            digitalWrite(buzPin, LOW);\n" +
            "            delay(100);        \n" +
            "            digitalWrite(buzPin, HIGH);\n" +
            "            delay(120);        \n" +
            "            digitalWrite(buzPin, LOW);\n" +
            "\n" +
            "       // set position of servo\n" +
            "       } else if(action.equals(\"V\")){\n" +
            "            servo1.write(n1);   // move the servo position depend on value n1\n" +
            "            delay(15);\n" +
            "       }\n" +
            "     }   \n" +
            "  }\n" +
            "\n" +
            "  \n" +
            "}";
}
